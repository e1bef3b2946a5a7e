/*
 * Settings screen for a floating icon: two on/off toggles (enable icon, lock position) and two
 * sliders (size, opacity). Each setting is saved through MainPreferences as a string, and
 * FloatingLayoutService is started whenever a setting needs it. onCreate binds the views and
 * restores the toggle state through onSharedPreferences before any listener is attached, then
 * restores the sliders. Turning the icon on goes through the overlay-permission screen via
 * activityResultLauncher, then runtime permissions via onClickPermissions and
 * onRequestPermissionsResult, which either start the service or switch the toggle back off. A
 * native ad loads on every resume, and an interstitial is offered when the user leaves with back.
 */
package com.fenvadex.flaotingapps.sp.Activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.fenvadex.flaotingapps.sp.AdNetworkClass;
import com.fenvadex.flaotingapps.sp.MainActivity;
import com.fenvadex.flaotingapps.sp.MyInterstitialAdsManager;
import com.fenvadex.flaotingapps.sp.MyService.FloatingLayoutService;
import com.fenvadex.flaotingapps.sp.Preferences.MainPreferences;
import com.fenvadex.flaotingapps.sp.R;
import com.fenvadex.flaotingapps.sp.eu_consent_Helper;
import com.google.android.gms.ads.nativead.NativeAdView;

public class FloatingSettingActivity extends AppCompatActivity {

    ToggleButton tbEnableFloatingIcon, tbLockPosition;
    SeekBar sbFolatingSize, sbFolatingOpacity;

    /**
     * Toggle states are kept as the strings "on" and "off", the same values written to
     * MainPreferences; onSharedPreferences maps a missing value to "off".
     */
    String strEnableFloatingIcon = "off";
    String strEnableLockPostion = "off";
    /**
     * These initial values are replaced in onCreate by the stored preference, or by "100" or "180"
     * when nothing is stored, so "120" is never used as a slider position.
     */
    String strFloatingSize = "120";
    String strFloatingOpacity = "120";

    /**
     * Registered as a field initializer because launchers must be registered before the activity
     * reaches STARTED. The overlay settings screen returns no result of its own, so the service
     * is started when the permission is held on return; otherwise the toast shows.
     */
    ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (Settings.canDrawOverlays(FloatingSettingActivity.this)) {
                    startService(new Intent(FloatingSettingActivity.this, FloatingLayoutService.class));
                } else {
                    Toast.makeText(FloatingSettingActivity.this, "Please Grant Overlay Permission", Toast.LENGTH_SHORT).show();
                }
            });

    // Request code for permission
    int PERMISSION_ALL = 1;
    TextView txt_floating_icon, txt_lock_position, txt_floating_size, txt_floating_opacity, txt_title;

    MyInterstitialAdsManager interstitialAdManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().
                setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_floating_setting);
        tbEnableFloatingIcon = findViewById(R.id.tb_enable_floating_icon);
        tbLockPosition = findViewById(R.id.tb_lock_position);
        sbFolatingSize = findViewById(R.id.sb_folating_size);
        sbFolatingOpacity = findViewById(R.id.sb_folating_opacity);
        txt_floating_icon = findViewById(R.id.txt_floating_icon);
        txt_lock_position = findViewById(R.id.txt_lock_position);
        txt_floating_size = findViewById(R.id.txt_floating_size);
        txt_floating_opacity = findViewById(R.id.txt_floating_opacity);
        txt_title = findViewById(R.id.txt_title);

        // Static flag on the shared consent helper, set again in BackScreen before the screen
        // finishes.
        eu_consent_Helper.is_show_open_ad = true;
        LoadInterstitialAd();
        // Runs before the toggle listeners are set, so the setChecked calls inside it only change
        // the view state. They do not write preferences or touch MainActivity's toggle.
        onSharedPreferences();


        // Values are stored as decimal strings, so a stored "150" later becomes progress 150
        // through Integer.parseInt. Text that is not a number would make parseInt throw in
        // onCreate.
        strFloatingSize = MainPreferences.getString(MainPreferences.ENABLEFLOATINGSIZE, this);
        strFloatingOpacity = MainPreferences.getString(MainPreferences.ENABLEFLOATINGOPACITY, this);

        // Set listener for toggle button
        tbEnableFloatingIcon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Code to be executed when the toggle button is clicked
                if (isChecked) {
                    // Setting the state the button already has does not fire the listener again,
                    // so this call does not recurse.
                    tbEnableFloatingIcon.setChecked(true);
                    // Keeps the toggle held statically by MainActivity in step with this screen;
                    // both point at the same saved "on"/"off" value.
                    MainActivity.tbEnableFloatingIcon.setChecked(true);
                    tbEnableFloatingIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_on));
                    MainPreferences.setString(FloatingSettingActivity.this, MainPreferences.ENABLEFLOATINGICON, "on");
                    // Below API 23 overlay permission is granted at install, so only the
                    // preference and the visuals change here and no service or permission step
                    // runs.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!Settings.canDrawOverlays(FloatingSettingActivity.this)) {
                            // Opens the system overlay screen for this package only. The launcher
                            // callback decides afterwards whether the service starts, because that
                            // screen returns no result.
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                    Uri.parse("package:" + getPackageName()));
                            activityResultLauncher.launch(intent);
                        } else {
                            // Overlay access is already held, so the remaining runtime permissions
                            // are checked next; the service starts only once all of them are
                            // granted.
                            onClickPermissions();
                        }
                    }

                } else if (!isChecked) {
                    tbEnableFloatingIcon.setChecked(false);
                    MainActivity.tbEnableFloatingIcon.setChecked(false);
                    tbEnableFloatingIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_off));
                    // Turning the icon off only stores "off" and updates both toggles; this
                    // listener makes no service call.
                    MainPreferences.setString(FloatingSettingActivity.this, MainPreferences.ENABLEFLOATINGICON, "off");
                }
            }
        });

        // Set listener for toggle button
        tbLockPosition.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Code to be executed when the toggle button is clicked
                if (isChecked) {
                    tbLockPosition.setChecked(true);
                    tbLockPosition.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_on));
                    // The lock flag is saved before the overlay check, so it stays "on" even if
                    // the user then declines the overlay permission.
                    MainPreferences.setString(FloatingSettingActivity.this, MainPreferences.ENABLELOCKPOSTION, "on");

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!Settings.canDrawOverlays(FloatingSettingActivity.this)) {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                    Uri.parse("package:" + getPackageName()));
                            activityResultLauncher.launch(intent);
                        } else {
                            startService(new Intent(FloatingSettingActivity.this, FloatingLayoutService.class));
                        }
                    }
                } else if (!isChecked) {
                    tbLockPosition.setChecked(false);
                    tbLockPosition.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_off));
                    MainPreferences.setString(FloatingSettingActivity.this, MainPreferences.ENABLELOCKPOSTION, "off");
                }

            }
        });

        // Reached when no size was ever saved; the slider then starts at 100.
        if (strFloatingSize == null) {
            strFloatingSize = "100";
        }
        // Called before the listener is attached, so restoring the saved value does not start the
        // service or rewrite the preference.
        sbFolatingSize.setProgress(Integer.parseInt(strFloatingSize));

        sbFolatingSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for every progress step, including steps set in code, so a drag from 100 to
                // 110 sends ten start commands and writes ten values.
                startService(new Intent(getApplicationContext(), FloatingLayoutService.class));
                String strProgress = String.valueOf(progress);
                MainPreferences.setString(FloatingSettingActivity.this, MainPreferences.ENABLEFLOATINGSIZE, strProgress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Default opacity position when no value has been saved.
        if (strFloatingOpacity == null) {
            strFloatingOpacity = "180";
        }
        // As with size, the progress is restored before the listener exists, so no write happens
        // here.
        sbFolatingOpacity.setProgress(Integer.parseInt(strFloatingOpacity));

        sbFolatingOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                startService(new Intent(getApplicationContext(), FloatingLayoutService.class));
                String strProgress = String.valueOf(progress);
                MainPreferences.setString(FloatingSettingActivity.this, MainPreferences.ENABLEFLOATINGOPACITY, strProgress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        //other language
        SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Language code saved under "selecteLng", defaulting to 1. Code 1 keeps the layout's own
        // texts, 2 to 4 replace the five labels, and any other value also leaves the layout texts.
        int selectedLng =prefs.getInt("selecteLng",1);

        if (selectedLng == 1){

        }else if (selectedLng == 2){
            //portuguese
            txt_floating_icon.setText("Ativar ícone flutuante");
            txt_lock_position.setText("Posição de bloqueio");
            txt_floating_size.setText("Tamanho flutuante");
            txt_floating_opacity.setText("Opacidade do ícone flutuante");
            txt_title.setText("Configuração de ícone flutuante");
        }else if (selectedLng == 3){
            //Hindi
            txt_floating_icon.setText("फ़्लोटिंग आइकन सक्षम करें");
            txt_lock_position.setText("ताला स्थिति");
            txt_floating_size.setText("फ़्लोटिंग आकार");
            txt_floating_opacity.setText("फ़्लोटिंग आइकन अस्पष्टता");
            txt_title.setText("फ़्लोटिंग चिह्न सेटिंग");
        }else if (selectedLng == 4){
            //Chinese
            txt_floating_icon.setText("启用浮动图标");
            txt_lock_position.setText("锁定位置");
            txt_floating_size.setText("尺寸");
            txt_floating_opacity.setText("浮动图标不透明度");
            txt_title.setText("浮动图标设置");
        }

        ImageView imgBack = findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the back-arrow tap through the same path as the system back key, so the
                // interstitial logic applies to both.
                onBackPressed();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a fresh native ad request is made each time the screen returns
        // to the foreground.
        AdMobConsent();
    }

    public void onSharedPreferences() {
        strEnableFloatingIcon = MainPreferences.getString(MainPreferences.ENABLEFLOATINGICON, this);
        strEnableLockPostion = MainPreferences.getString(MainPreferences.ENABLELOCKPOSTION, this);

        // A missing preference counts as "off". Values other than "on" or "off" match neither
        // branch below and leave the layout's default state.
        if (strEnableFloatingIcon == null) {
            strEnableFloatingIcon = "off";
        }
        if (strEnableLockPostion == null) {
            strEnableLockPostion = "off";
        }

        if (strEnableFloatingIcon.equals("on")) {
            tbEnableFloatingIcon.setChecked(true);
            tbEnableFloatingIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_on));

            // Opening the screen with the icon saved as "on" re-runs the permission chain, so a
            // permission revoked in system settings is asked for again.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(FloatingSettingActivity.this)) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName()));
                    activityResultLauncher.launch(intent);
                } else {
                    onClickPermissions();
                }
            }

        } else if (strEnableFloatingIcon.equals("off")) {
            tbEnableFloatingIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_off));
            tbEnableFloatingIcon.setChecked(false);
        }

        if (strEnableLockPostion.equals("on")) {
            tbLockPosition.setChecked(true);
            tbLockPosition.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_on));
        } else if (strEnableLockPostion.equals("off")) {
            tbLockPosition.setChecked(false);
            tbLockPosition.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_off));
        }
    }

    /**
     * Builds a new array on each call. On API 33 and above it holds two permissions, RECORD_AUDIO
     * and CALL_PHONE. Below that it holds three, with READ_EXTERNAL_STORAGE added first.
     */
    private String[] PERMISSIONS() {
        String ALL[] = new String[0];
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ALL = new String[]{
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CALL_PHONE
            };
        } else {
            ALL = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CALL_PHONE
            };
        }
        return ALL;
    }

    public void onClickPermissions() {
        // Asks for the whole set when any one permission is missing. The answer arrives in
        // onRequestPermissionsResult under PERMISSION_ALL.
        if (!checkPermissions(getApplicationContext(), PERMISSIONS())) {
            ActivityCompat.requestPermissions(
                    this,
                    PERMISSIONS(),
                    PERMISSION_ALL
            );
        } else {
            // Every permission is already held, so the service starts straight away and the toast
            // is shown.
            startService(new Intent(FloatingSettingActivity.this, FloatingLayoutService.class));
            Toast.makeText(this, "Set Permission", Toast.LENGTH_SHORT).show();
        }
    }

    // Check permissions at runtime
    public boolean checkPermissions(Context context, String... permissions) {
        // A null context or null array skips the loop and gives true, and an empty array also
        // gives true. Otherwise the first permission that is not granted returns false.
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
                Log.i("123658", "skidkd");
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Only request code 1 is handled; any other code falls through with no action.
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    if (checkPermissions(getApplicationContext(), PERMISSIONS())) {
                        // All permissions are now held; for example, both on API 33 or all three
                        // below it.
                        startService(new Intent(FloatingSettingActivity.this, FloatingLayoutService.class));
                    } else {
                        // At least one permission is still missing. Unchecking fires the enable
                        // listener set in onCreate, which saves "off" and unchecks MainActivity's
                        // toggle too.
                        tbEnableFloatingIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_off));
                        tbEnableFloatingIcon.setChecked(false);
                    }
                } else {
                    // permission denied
                    tbEnableFloatingIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_off));
                    // Same reset as above: the listener stores "off" for the icon.
                    tbEnableFloatingIcon.setChecked(false);
                }
                return;
            }
        }
    }

    private void AdMobConsent() {
        LoadNativeAd();
    }

    //LoadNativeAd
    private void LoadNativeAd() {
        RelativeLayout ad_layout = findViewById(R.id.ad_layout);
        FrameLayout native_ad_layout = findViewById(R.id.native_ad_layout);
        // A new NativeAdView is inflated on each call and handed to AdNetworkClass with the two
        // containers; pause and destroy later go through the same static class.
        AdNetworkClass.ShowNativeAd(this, native_ad_layout, ad_layout, (NativeAdView) getLayoutInflater().inflate(R.layout.layout_native_ad, null));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the native ad held by AdNetworkClass while the screen is not visible.
        AdNetworkClass.PauseNativeAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdNetworkClass.DestroyNativeAd();
    }

    private void LoadInterstitialAd() {
        // Creates the ad manager in onCreate, so onBackPressed finds it non-null unless the
        // constructor throws. Success closes the screen through BackScreen, and failure does
        // nothing.
        interstitialAdManager = new MyInterstitialAdsManager(FloatingSettingActivity.this) {
            @Override
            public void onSuccessInterstitialAd() {
               BackScreen();
            }

            @Override
            public void onFailedInterstitialAd() {

            }
        };
    }

    @Override
    public void onBackPressed() {
        // When the manager exists, the ad manager decides when BackScreen runs; otherwise the
        // screen is closed directly.
        if (interstitialAdManager != null){
            interstitialAdManager.ShowInterstitialAd(FloatingSettingActivity.this);
        }else{
            BackScreen();
        }

        // Runs in both branches, right after the interstitial is requested or BackScreen has run;
        // the 0,0 transition turns off the exit animation.
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }

    private void BackScreen(){
        // Sets the shared helper flag again just before the screen closes, then finishes with no
        // transition animation.
        eu_consent_Helper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }
}
