/*
 * A settings screen that stores two on/off switches, two slider values and a language number from
 * 1 to 4 in the default SharedPreferences, writing each one the moment it changes. onCreate reads
 * the stored values, shows them, and only then attaches listeners, so showing saved state never
 * writes it back. When the floating-icon switch is on, the screen starts ActiveLayoutService if
 * overlay drawing is allowed; otherwise it opens the system overlay-permission page through
 * activityResultLauncher, whose callback checks again. Picking a language saves the number and
 * restarts this activity, so onCreate sets the labels again. A native ad loads on every resume,
 * and pressing back tries to show an interstitial before the screen closes.
 */
package com.fenvadex.flaotingapps.sp.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.fenvadex.flaotingapps.sp.AdNetworkClass;
import com.fenvadex.flaotingapps.sp.MyInterstitialAdsManager;
import com.fenvadex.flaotingapps.sp.MyService.ActiveLayoutService;
import com.fenvadex.flaotingapps.sp.R;
import com.fenvadex.flaotingapps.sp.eu_consent_Helper;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Listeners write straight to SharedPreferences and never update the value fields below, so those
 * fields only hold what onCreate read.
 */
public class SettingActivity extends AppCompatActivity {
    /***
     * Views
     */
    SeekBar sb_a_folating_size, sb_a_folating_opacity;
    /**
     * Both switches are stored as the strings "on" and "off", not as booleans; a stored value that
     * is neither matches no branch, and the switch keeps its state from the layout.
     */
    ToggleButton tb_enable_a_floating_icon, tb_enable_floating_animation;
    /**
     * After onCreate, exactly one of these shows ic_check when the stored language is 1 to 4, and
     * none change when it is anything else.
     */
    ImageView imgEng, imgPortuguese, imgHindi, imgChinese;
    TextView txt_title, txt_floating_icon, txt_floating_animation,
            txt_floating_size, txt_floating_opacity, txt_language;
    /***
     * Classes
     */
    SharedPreferences sharedPreferences;
    /**
     * Created in LoadInterstitialAd during onCreate; onBackPressed calls BackScreen directly if it
     * is still null.
     */
    MyInterstitialAdsManager interstitialAdManager;
    /**
     * Used only by onClickSelectLang to restart the screen; the overlay intent in onCreate is a
     * separate local with the same name.
     */
    Intent intent;
    /***
     * Vars
     */
    String strenable_a_floating_icon, str_floating_animation;
    /**
     * Both default to 150 when the key is missing, so on a first run both sliders start at 150.
     */
    int strfolating_size, strfolating_opacity;
    /**
     * 1 English, 2 Portuguese, 3 Hindi, 4 Chinese, matching the values saved in onClickSelectLang.
     */
    int iSelecteLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for dark status-bar icons; this call replaces every other system UI visibility flag
        // on the decor view.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_setting);
        sb_a_folating_size = findViewById(R.id.sb_a_folating_size);
        sb_a_folating_opacity = findViewById(R.id.sb_a_folating_opacity);
        tb_enable_a_floating_icon = findViewById(R.id.tb_enable_a_floating_icon);
        tb_enable_floating_animation = findViewById(R.id.tb_enable_floating_animation);

        txt_title = findViewById(R.id.txt_title);
        txt_floating_icon = findViewById(R.id.txt_floating_icon);
        txt_floating_animation = findViewById(R.id.txt_floating_animation);
        txt_floating_size = findViewById(R.id.txt_floating_size);
        txt_floating_opacity = findViewById(R.id.txt_floating_opacity);
        txt_language = findViewById(R.id.txt_language);

        imgEng = findViewById(R.id.img_eng);
        imgPortuguese = findViewById(R.id.img_Portuguese);
        imgChinese = findViewById(R.id.img_chinese);
        imgHindi = findViewById(R.id.img_hindi);

        // A static flag on eu_consent_Helper; BackScreen also sets it to true before closing.
        eu_consent_Helper.is_show_open_ad = true;

        /*Load Ad*/
        LoadInterstitialAd();
        /*Initialize SharedPreferences*/
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // Read Shared Preferences
        strfolating_size = sharedPreferences.getInt("strfolating_size", 150);
        // These keys must match the ones the slider listeners write, or saved values would never
        // be read back.
        strfolating_opacity = sharedPreferences.getInt("strfolating_opacity", 150);
        strenable_a_floating_icon = sharedPreferences.getString("enable_a_floating_icon", "off");
        str_floating_animation = sharedPreferences.getString("enable_floating_animation", "off");

        // This runs before the listener is attached further down, so setChecked here does not save
        // the value again.
        if (str_floating_animation.equals("on")) {
            tb_enable_floating_animation.setChecked(true);
            tb_enable_floating_animation.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_on));
        } else if (str_floating_animation.equals("off")) {
            tb_enable_floating_animation.setChecked(false);
            tb_enable_floating_animation.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_off));
        }

        /***
         * Set Text
         *  1 : ENGLISH
         *  2 : PORTUGUESE
         *  3 : Hindi
         *  4 : Chinese
         *
         */
        iSelecteLng = sharedPreferences.getInt("selecteLng", 1);
        // Case 1 changes no text, so the layout's own strings stay; cases 2 to 4 replace all six
        // labels.
        if (iSelecteLng == 1) {
            imgEng.setImageResource(R.drawable.ic_check);
            imgPortuguese.setImageResource(R.drawable.ic_uncheck);
            imgHindi.setImageResource(R.drawable.ic_uncheck);
            imgChinese.setImageResource(R.drawable.ic_uncheck);
        } else if (iSelecteLng == 2) {
            imgEng.setImageResource(R.drawable.ic_uncheck);
            imgPortuguese.setImageResource(R.drawable.ic_check);
            imgHindi.setImageResource(R.drawable.ic_uncheck);
            imgChinese.setImageResource(R.drawable.ic_uncheck);

            // The labels are set from string literals in code, so the chosen language applies
            // whatever the device locale is.
            txt_floating_icon.setText("Sempre abra as janelas ativas");
            txt_floating_animation.setText("Ativar animações");
            txt_floating_size.setText("Tamanho flutuante");
            txt_floating_opacity.setText("Opacidade do ícone flutuante");
            txt_language.setText("Linguagem");
            txt_title.setText("Configuração de janela flutuante");

        } else if (iSelecteLng == 3) {
            imgEng.setImageResource(R.drawable.ic_uncheck);
            imgPortuguese.setImageResource(R.drawable.ic_uncheck);
            imgHindi.setImageResource(R.drawable.ic_check);
            imgChinese.setImageResource(R.drawable.ic_uncheck);

            txt_floating_icon.setText("हमेशा सक्रिय विंडो खोलें");
            txt_floating_animation.setText("एनिमेशन सक्षम करें");
            txt_floating_size.setText("फ़्लोटिंग आकार");
            txt_floating_opacity.setText("फ़्लोटिंग आइकन अस्पष्टता");
            txt_language.setText("भाषा");
            txt_title.setText("फ्लोटिंग विंडो सेटिंग");

        } else if (iSelecteLng == 4) {
            imgEng.setImageResource(R.drawable.ic_uncheck);
            imgPortuguese.setImageResource(R.drawable.ic_uncheck);
            imgHindi.setImageResource(R.drawable.ic_uncheck);
            imgChinese.setImageResource(R.drawable.ic_check);

            txt_floating_icon.setText("始終打開活動窗口");
            txt_floating_animation.setText("啟用動畫");
            txt_floating_size.setText("浮动大小");
            txt_floating_opacity.setText("浮动图标不透明度");
            txt_language.setText("語");
            txt_title.setText("浮动窗口设置");
        }

        /*Set Value*/
        if (strenable_a_floating_icon.equals("on")) {
            // Because this check runs in every onCreate, a user who still lacks the overlay
            // permission is sent to the settings page each time the screen opens, including after
            // a language restart.
            tb_enable_a_floating_icon.setChecked(true);
            tb_enable_a_floating_icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_on));
            /*Check Permission*/
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(SettingActivity.this)) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName()));
                    // The launcher is a field initializer, so it is registered during
                    // construction, before the activity starts, as the Activity Result API
                    // requires. Its callback starts the service once the permission is held and
                    // shows a toast otherwise.
                    activityResultLauncher.launch(intent);
                } else {
                    // Runs on every onCreate while the switch is on and the permission is held; a
                    // second startService reaches the service that is already running instead of
                    // creating another.
                    startService(new Intent(SettingActivity.this, ActiveLayoutService.class));
                }
            }
        } else if (strenable_a_floating_icon.equals("off")) {
            // When the switch is off, no service call is made.
            tb_enable_a_floating_icon.setChecked(false);
            tb_enable_a_floating_icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_off));
        }

        /*Listeners*/
        tb_enable_a_floating_icon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Calling setChecked with the state the button already has does nothing in
            // CompoundButton, so the calls below do not fire this listener again. "on" is saved
            // before the permission check, so it stays saved even if permission is then refused.
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tb_enable_a_floating_icon.setChecked(true);
                    tb_enable_a_floating_icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_on));
                    savePreferencesStr("enable_a_floating_icon", "on");
                    /*Check Permission*/
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!Settings.canDrawOverlays(SettingActivity.this)) {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                    Uri.parse("package:" + getPackageName()));
                            activityResultLauncher.launch(intent);
                        } else {
                            startService(new Intent(SettingActivity.this, ActiveLayoutService.class));
                        }
                    }
                } else if (!isChecked) {
                    // Turning the switch off only saves "off" and swaps the drawable; this screen
                    // makes no service call here.
                    tb_enable_a_floating_icon.setChecked(false);
                    tb_enable_a_floating_icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_off));
                    savePreferencesStr("enable_a_floating_icon", "off");
                }
            }
        });
        tb_enable_floating_animation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This switch only saves its value; nothing on this screen reads it back except
                // onCreate.
                if (isChecked) {
                    tb_enable_floating_animation.setChecked(true);
                    tb_enable_floating_animation.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_on));
                    savePreferencesStr("enable_floating_animation", "on");
                } else if (!isChecked) {
                    tb_enable_floating_animation.setChecked(false);
                    tb_enable_floating_animation.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_off));
                    savePreferencesStr("enable_floating_animation", "off");
                }
            }
        });
        /*SeekBars*/
        sb_a_folating_size.setProgress(strfolating_size);
        // Every progress change is saved with commit, so a drag from 150 to 160 writes the value
        // ten times, once per step.
        sb_a_folating_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int progressChangedValue = progress;
                savePreferencesInt("strfolating_size", progressChangedValue);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The slider is set before its listener is attached, so loading the saved opacity does not
        // write it again.
        sb_a_folating_opacity.setProgress(strfolating_opacity);
        sb_a_folating_opacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int progressChangedValue = progress;
                savePreferencesInt("strfolating_opacity", progressChangedValue);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        /*Go Back*/
        ImageView img_back = findViewById(R.id.img_back);
        // The back arrow goes through onBackPressed, so it follows the same interstitial and close
        // steps as the system back button.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /** Save Preferences Int */
    private void savePreferencesInt(String key, int value) {
        // commit writes to disk on the calling thread before returning, so the value is stored
        // before the next line runs; here that is the main thread.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(SettingActivity.this).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /** Save Preferences String */
    private void savePreferencesStr(String key, String value) {
        // Same synchronous commit as savePreferencesInt, used for the "on"/"off" switch values.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(SettingActivity.this).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Set Language OnClick
     */
    public void onClickSelectLang(View view) {
        // The tapped view's id picks the case; any other id saves nothing and does not restart the
        // screen. Each case saves the number, moves the check mark, then restarts the screen.
        switch (view.getId()) {
            case R.id.img_eng:
                savePreferencesInt("selecteLng", 1);
                imgEng.setImageResource(R.drawable.ic_check);
                imgPortuguese.setImageResource(R.drawable.ic_uncheck);
                imgHindi.setImageResource(R.drawable.ic_uncheck);
                imgChinese.setImageResource(R.drawable.ic_uncheck);

                // Because this activity is already on top, FLAG_ACTIVITY_CLEAR_TOP without
                // single-top finishes it and creates a new instance, whose onCreate reads
                // "selecteLng" again and sets the labels.
                intent = new Intent(SettingActivity.this, SettingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                /* no animation */
                overridePendingTransition(0, 0);
                break;
            case R.id.img_Portuguese:
                savePreferencesInt("selecteLng", 2);
                imgEng.setImageResource(R.drawable.ic_uncheck);
                imgPortuguese.setImageResource(R.drawable.ic_check);
                imgHindi.setImageResource(R.drawable.ic_uncheck);
                imgChinese.setImageResource(R.drawable.ic_uncheck);

                intent = new Intent(SettingActivity.this, SettingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                /* no animation */
                overridePendingTransition(0, 0);
                break;
            case R.id.img_hindi:
                savePreferencesInt("selecteLng", 3);
                imgEng.setImageResource(R.drawable.ic_uncheck);
                imgPortuguese.setImageResource(R.drawable.ic_uncheck);
                imgHindi.setImageResource(R.drawable.ic_check);
                imgChinese.setImageResource(R.drawable.ic_uncheck);

                intent = new Intent(SettingActivity.this, SettingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                /* no animation */
                overridePendingTransition(0, 0);
                break;
            case R.id.img_chinese:
                savePreferencesInt("selecteLng", 4);
                imgEng.setImageResource(R.drawable.ic_uncheck);
                imgPortuguese.setImageResource(R.drawable.ic_uncheck);
                imgHindi.setImageResource(R.drawable.ic_uncheck);
                imgChinese.setImageResource(R.drawable.ic_check);

                intent = new Intent(SettingActivity.this, SettingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                /* no animation */
                overridePendingTransition(0, 0);
                break;
        }
    }

    @Override
    public void onResume() {
        // onResume also runs after the user comes back from the overlay-permission page, so the
        // native ad is requested again then.
        super.onResume();

        AdMobConsent();
    }

    /***
     * Loads the native ad.
     */
    private void AdMobConsent() {
        // The only step here is loading the native ad.
        LoadNativeAd();
    }

    /*Load & Show Ad*/
    private void LoadNativeAd() {
        // The outer ad_layout and the inner native_ad_layout container are both handed to
        // AdNetworkClass, along with a newly inflated ad view.
        RelativeLayout native_ad_layout = findViewById(R.id.ad_layout);
        FrameLayout adContainerView = findViewById(R.id.native_ad_layout);

        // Inflated with no parent so that ShowNativeAd can attach it to the container itself.
        NativeAdView adView = (NativeAdView) getLayoutInflater()
                .inflate(R.layout.layout_native_ad, null);

        AdNetworkClass.ShowNativeAd(this, adContainerView, native_ad_layout, adView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A static call with no reference to this activity, so it acts on whatever native ad
        // AdNetworkClass currently holds.
        AdNetworkClass.PauseNativeAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, including when a language change recreates the screen.
        AdNetworkClass.DestroyNativeAd();
    }

    /*Activity Result Launcher Permission*/
    ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                // resultCode is not read; whether the permission is held now is the only input.
                @Override
                public void onActivityResult(ActivityResult result) {
                    //after permission handle: the settings screen returns no result of its own
                    if (Settings.canDrawOverlays(SettingActivity.this)) {

                        // The same start as in onCreate and the switch listener, reached only once
                        // the permission has been granted on the settings page.
                        startService(new Intent(SettingActivity.this, ActiveLayoutService.class));

                    } else {
                        // The saved value stays "on" and the switch stays checked, so the next
                        // onCreate opens the settings page again.
                        Toast.makeText(SettingActivity.this, "Please Grant Overlay Permission", Toast.LENGTH_SHORT).show();
                    }
                }
            });

    /*Load Ad*/
    private void LoadInterstitialAd() {
        // An anonymous subclass whose success callback closes the screen through BackScreen;
        // failure does nothing, because onBackPressed closes the screen anyway.
        interstitialAdManager = new MyInterstitialAdsManager(this) {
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
        // super.onBackPressed runs in both branches, so the screen finishes whether or not an ad
        // appears; BackScreen, from here or from the ad callback, calls finish as well.
        if (interstitialAdManager != null) {
            interstitialAdManager.ShowInterstitialAd(this);
        } else {
            BackScreen();
        }
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }


    /**
     * Sets the shared flag and closes the screen with no transition; it is called either directly
     * from onBackPressed or from the interstitial's success callback.
     */
    private void BackScreen() {
        eu_consent_Helper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }

}
