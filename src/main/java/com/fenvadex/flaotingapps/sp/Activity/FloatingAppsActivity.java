/*
 * Shows a menu of floating tools and starts the tool whose tile the user taps as a service, with
 * the tile's view id choosing the service in onClickFloatingView. No tile works until the app may
 * draw overlays. Recording and phone, and gallery and video below API 33, also need a runtime
 * permission; every request uses code 1, and the result handler starts the window that asked. From
 * API 33, gallery and video use the system photo picker instead, whose chosen URI is saved in
 * default preferences before the window starts. Tile labels follow a stored language number, a
 * native ad reloads on each resume, and back goes through the interstitial manager before the
 * screen closes.
 */
package com.fenvadex.flaotingapps.sp.Activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.fenvadex.flaotingapps.sp.AdNetworkClass;
import com.fenvadex.flaotingapps.sp.MyInterstitialAdsManager;
import com.fenvadex.flaotingapps.sp.MyService.AddNoteLayoutService;
import com.fenvadex.flaotingapps.sp.MyService.ApplicationsFloatingLayoutService;
import com.fenvadex.flaotingapps.sp.MyService.CalculatorFloatingLayoutService;
import com.fenvadex.flaotingapps.sp.MyService.CalendarFloatingLayoutService;
import com.fenvadex.flaotingapps.sp.MyService.ClockLayoutService;
import com.fenvadex.flaotingapps.sp.MyService.CompassLayoutService;
import com.fenvadex.flaotingapps.sp.MyService.CountdownLayoutService;
import com.fenvadex.flaotingapps.sp.MyService.DiceCoinLayoutService;
import com.fenvadex.flaotingapps.sp.MyService.FlashlightLayoutService;
import com.fenvadex.flaotingapps.sp.MyService.FloatingLayoutService;
import com.fenvadex.flaotingapps.sp.MyService.GalleryLayoutService;
import com.fenvadex.flaotingapps.sp.MyService.Game2048LayoutService;
import com.fenvadex.flaotingapps.sp.MyService.LauncherLayoutService;
import com.fenvadex.flaotingapps.sp.MyService.NotesLayoutService;
import com.fenvadex.flaotingapps.sp.MyService.PaintLayoutService;
import com.fenvadex.flaotingapps.sp.MyService.PhoneLayoutService;
import com.fenvadex.flaotingapps.sp.MyService.RecordingLayoutService;
import com.fenvadex.flaotingapps.sp.MyService.SystemInfoLayoutService;
import com.fenvadex.flaotingapps.sp.MyService.VideoLayoutService;
import com.fenvadex.flaotingapps.sp.Preferences.MainPreferences;
import com.fenvadex.flaotingapps.sp.R;
import com.fenvadex.flaotingapps.sp.eu_consent_Helper;
import com.fenvadex.flaotingapps.sp.lisener.Common;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Menu screen for the floating tools; it is an AppCompatActivity so it can register
 * activity-result launchers and use the compat permission helpers.
 */
public class FloatingAppsActivity extends AppCompatActivity {

    public static Context context;
    private BroadcastReceiver broadcastReceiver;
    SharedPreferences sharedPreferences;
    /**
     * Floating-icon switch read from MainPreferences; onSharedPreferences turns a missing value
     * into "off", so later equals calls never see null.
     */
    String strEnableFloatingIcon;
    /**
     * Stored application-click state, defaulted to "unclick" when nothing is saved.
     */
    String strApplicationClick;
    MyInterstitialAdsManager interstitialAdManager;
    String click;
    // The window that the gallery or video tile asked storage permission for.
    Class<?> storageWindow;
    /**
     * Static, so it keeps its value across instances; onCreate only ever sets it to true, never
     * back to false.
     */
    public static boolean isNoteBack;
    TextView btn_applications,btn_add_note,btn_calculator,btn_calendar,btn_clock,btn_compass,btn_countdown,
            btn_recording,btn_flashlight,btn_phone,btn_game2048,btn_gallery,btn_video,btn_paint,btn_dice_coin,
            btn_launcher,btn_system_info,btn_note_list,txt_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The light status bar flag makes the system draw dark status bar icons over the light
        // screen background.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_floating_apps);
        // The NoteBack extra is optional; when it is absent the default false leaves the static
        // flag as it was.
        if (getIntent().getBooleanExtra("NoteBack", false)) {
            isNoteBack = true;
        }
        // Preferences are read before the views are bound, so the floating-icon switch is set by
        // the time any tile can be tapped.
        onSharedPreferences();
        /*---get id from Layout---*/
        btn_applications = findViewById(R.id.btn_applications);
        btn_add_note = findViewById(R.id.btn_add_note);
        btn_calculator = findViewById(R.id.btn_calculator);
        btn_calendar = findViewById(R.id.btn_calendar);
        btn_clock = findViewById(R.id.btn_clock);
        btn_compass = findViewById(R.id.btn_compass);
        btn_countdown = findViewById(R.id.btn_countdown);
        btn_flashlight= findViewById(R.id.btn_flashlight);
        btn_phone= findViewById(R.id.btn_phone);
        btn_recording= findViewById(R.id.btn_recording);
        btn_game2048= findViewById(R.id.btn_game2048);
        btn_gallery= findViewById(R.id.btn_gallery);
        btn_video= findViewById(R.id.btn_video);
        btn_paint= findViewById(R.id.btn_paint);
        btn_dice_coin= findViewById(R.id.btn_dice_coin);
        btn_launcher= findViewById(R.id.btn_launcher);
        btn_system_info= findViewById(R.id.btn_system_info);
        btn_note_list= findViewById(R.id.btn_note_list);
        txt_title = findViewById(R.id.txt_title);

        // Sets the shared open-ad flag to true each time this screen is created; BackScreen sets
        // it again on the way out.
        eu_consent_Helper.is_show_open_ad=true;
        // Creates the interstitial manager now, so onBackPressed finds it non-null and goes
        // through the ad path rather than closing at once.
        LoadInterstitialAd();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        sharedPreferences = pref;
        // The language number defaults to 1 when none is stored. Values 2 to 4 replace every tile
        // label and the title; 1 and any other number leave the layout's own texts.
        int selecteLng = pref.getInt("selecteLng", 1);

        if (selecteLng == 1) {
            //Default language: texts from the layout are kept
        } else if (selecteLng == 2) {
            //Language: Portuguese
            txt_title.setText("Minha aplicação");
            btn_applications.setText("Formulários");
            btn_add_note.setText("Adicionar nota");
            btn_calculator.setText("Calculadora");
            btn_calendar.setText("Calendário");
            btn_clock.setText("Relógio");
            btn_compass.setText("Bússola");
            btn_countdown.setText("Contagem regressiva");
            btn_recording.setText("Gravação");
            btn_phone.setText("Telefone");
            btn_flashlight.setText("Falshlight");
            btn_game2048.setText("jogo");
            btn_gallery.setText("Visualizador de imagens");
            btn_video.setText("Vídeo");
            btn_paint.setText("Pintar");
            btn_dice_coin.setText("Dados e moedas");
            btn_launcher.setText("Iniciador");
            btn_system_info.setText("Informação do sistema");
            btn_note_list.setText("Notas");
        } else if (selecteLng == 3) {
            //Language:Hindi
            txt_title.setText("मेरा आवेदन - पत्र");
            btn_applications.setText("अनुप्रयोग");
            btn_add_note.setText("नोट जोड़े");
            btn_calculator.setText("कैलकुलेटर");
            btn_calendar.setText("पंचांग");
            btn_clock.setText("घड़ी");
            btn_compass.setText("दिशा सूचक यंत्र");
            btn_countdown.setText("उलटी गिनती");
            btn_recording.setText("रिकॉर्डिंग");
            btn_phone.setText("फ़ोन");
            btn_flashlight.setText("फाल्शलाइट");
            btn_game2048.setText("खेल");
            btn_gallery.setText("छवि दर्शक");
            btn_video.setText("वीडियो");
            btn_paint.setText("रंग");
            btn_dice_coin.setText("पासा और सिक्का");
            btn_launcher.setText("लांचर");
            btn_system_info.setText("व्यवस्था की सूचना");
            btn_note_list.setText("टिप्पणी");
        } else if (selecteLng == 4) {
            //Language:Chinese
            txt_title.setText("我的应用程序");
            btn_applications.setText("应用");
            btn_add_note.setText("添加注释");
            btn_calculator.setText("计算器");
            btn_calendar.setText("日历");
            btn_clock.setText("钟");
            btn_compass.setText("罗盘");
            btn_countdown.setText("倒数");
            btn_recording.setText("记录");
            btn_phone.setText("电话");
            btn_flashlight.setText("手电筒");
            btn_game2048.setText("游戏");
            btn_gallery.setText("图像查看器");
            btn_video.setText("视频");
            btn_paint.setText("画");
            btn_dice_coin.setText("骰子和硬币");
            btn_launcher.setText("启动器");
            btn_system_info.setText("系统信息");
            btn_note_list.setText("笔记");
        }

        // The on-screen back arrow calls onBackPressed, so it follows the same interstitial path
        // as the system back key.
        ImageView img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Loads the two MainPreferences strings into fields and gives each a default when missing, so
     * later string comparisons cannot hit null. It also sets sharedPreferences, which onCreate
     * then replaces with the application-context instance.
     */
    public void onSharedPreferences(){
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(FloatingAppsActivity.this);

        strEnableFloatingIcon = MainPreferences.getString(MainPreferences.ENABLEFLOATINGICON, this);
        strApplicationClick = MainPreferences.getString(MainPreferences.APPLICATIONCLICK,this);
        if (strApplicationClick ==null){
            strApplicationClick ="unclick";
        }
        if (strEnableFloatingIcon == null){
            strEnableFloatingIcon ="off";
        }
    }
    /**
     * Result of the overlay permission screen, which returns no result of its own: once the
     * permission is held, FloatingLayoutService starts, whichever tile was tapped; the tapped tool
     * itself is not started. Without it only a toast shows.
     */
    ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (Settings.canDrawOverlays(FloatingAppsActivity.this)) {
            Intent i = new Intent(FloatingAppsActivity.this, FloatingLayoutService.class);
            startService(i);
        } else {
            Toast.makeText(FloatingAppsActivity.this, "Please Grant Overlay Permission", Toast.LENGTH_SHORT).show();
        }
    });


    /**
     * Click handler that receives the tapped tile; its id selects the tool. From API 23 the
     * overlay permission is checked first, and while it is missing every tile only opens the
     * permission screen. Below API 23 the method does nothing. Ids that match no case are ignored.
     */
    public void onClickFloatingView(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(FloatingAppsActivity.this)) {
                // The package: URI opens the overlay setting for this app alone, not the list of
                // all apps.
                @SuppressLint("InlinedApi") Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                activityResultLauncher.launch(intent);
            }
            else {
                switch (view.getId()) {
                    case R.id.ll_applications:
                        // Only the value "on" starts the applications window; "off" or any other
                        // value leaves the tap without effect.
                        if (strEnableFloatingIcon.equals("on")) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (!Settings.canDrawOverlays(FloatingAppsActivity.this)) {
                                    @SuppressLint("InlinedApi") Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                                    activityResultLauncher.launch(intent);
                                }
                                else {
                                    Intent i = new Intent(this, ApplicationsFloatingLayoutService.class);
                                    startService(i);
                                }
                            }
                        }
                        else if (strEnableFloatingIcon.equals("off")){
                        }
                        break;
                    case R.id.ll_add_note:
                        // Resets the shared note title, text and id to empty and 0 before the
                        // add-note window starts, so values from an earlier edit are not carried
                        // into it.
                        Common.noteDesc = "";
                        Common.noteTitle = "";
                        Common.id = 0;
                        Intent i5 = new Intent(this, AddNoteLayoutService.class);
                        startService(i5);
                        break;
                    case R.id.ll_calculator:
                        Intent i2 = new Intent(this, CalculatorFloatingLayoutService.class);
                        startService(i2);

                        break;
                    case R.id.ll_calendar:
                        Intent i3 = new Intent(this, CalendarFloatingLayoutService.class);
                        startService(i3);
                        break;
                    case R.id.ll_clock:
                        Intent i4 = new Intent(this, ClockLayoutService.class);
                        startService(i4);
                        break;
                    case R.id.ll_recording:
                        // The recording window needs RECORD_AUDIO; when it is missing the request
                        // goes out and onRequestPermissionsResult starts the window after a grant.
                        if (!checkPermissions(getApplicationContext(), PERMISSIONSA)) {
                            ActivityCompat.requestPermissions(FloatingAppsActivity.this, PERMISSIONSA, PERMISSION_ALL);
                        }else{
                            // Recording is started as a foreground service, which needs API 26, so
                            // below that nothing happens even when the permission is held.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                Intent i6 = new Intent(this, RecordingLayoutService.class);
                                startForegroundService(i6);
                            }
                        }
                        break;
                    case R.id.ll_compass:
                        // From API 26 the compass is started as a foreground service; below that
                        // it is a plain service.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            Intent i7 = new Intent(this, CompassLayoutService.class);
                            startForegroundService(i7);
                        } else {
                            Intent i7 = new Intent(this, CompassLayoutService.class);
                            startService(i7);
                            // Only on the pre-API-26 path does the menu close after starting the
                            // compass.
                            BackScreen();
                        }
                        break;
                    case R.id.ll_gallery:
                        // From API 33 the photo picker returns a URI that needs no storage
                        // permission, so no runtime request is made on this path.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                pickMedia.launch(new PickVisualMediaRequest.Builder()
                                        .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                                        .build());
                        }
                        else {
                            if (!checkPermissions(getApplicationContext(), PERMISSIONSR())) {
                                // Records which window the storage request belongs to;
                                // onRequestPermissionsResult opens this class after a grant.
                                storageWindow = GalleryLayoutService.class;
                                ActivityCompat.requestPermissions(FloatingAppsActivity.this, PERMISSIONSR(), PERMISSION_ALL);
                            }else{
                                Intent i9 = new Intent(this, GalleryLayoutService.class);
                                startService(i9);
                            }
                        }
                        break;
                    case R.id.ll_video:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            pickMedia.launch(new PickVisualMediaRequest.Builder()
                                    .setMediaType(ActivityResultContracts.PickVisualMedia.VideoOnly.INSTANCE)
                                    .build());
                        }
                        else {
                            // Same flow as the gallery tile, but it records the video window as
                            // the one to open after a grant.
                            if (!checkPermissions(getApplicationContext(), PERMISSIONSR())) {
                                storageWindow = VideoLayoutService.class;
                                ActivityCompat.requestPermissions(FloatingAppsActivity.this, PERMISSIONSR(), PERMISSION_ALL);
                            }else{
                                Intent i10 = new Intent(this, VideoLayoutService.class);
                                startService(i10);
                            }
                        }
                    break;
                    case R.id.ll_launcher:
                        Intent i11 = new Intent(this, LauncherLayoutService.class);
                        startService(i11);
                        break;
                    case R.id.ll_dice_coin:
                        Intent i12 = new Intent(this, DiceCoinLayoutService.class);
                        startService(i12);
                        break;
                    case R.id.ll_game2048:
                        Intent i13 = new Intent(this, Game2048LayoutService.class);
                        startService(i13);
                        break;
                    case R.id.ll_note_list:
                        Intent i15 = new Intent(this, NotesLayoutService.class);
                        startService(i15);
                        break;
                    case R.id.ll_countdown:
                        Intent i8 = new Intent(this, CountdownLayoutService.class);
                        startService(i8);
                        break;
                    case R.id.ll_paint:
                        Intent i14 = new Intent(this, PaintLayoutService.class);
                        startService(i14);
                        break;
                    case R.id.ll_flashlight:
                        Intent i16 = new Intent(this, FlashlightLayoutService.class);
                        startService(i16);
                        break;
                    case R.id.ll_system_info:
                        Intent i17 = new Intent(this, SystemInfoLayoutService.class);
                        startService(i17);
                        break;
                    case R.id.ll_phone:
                        // CALL_PHONE is needed before the phone window starts; after a grant the
                        // result handler starts it.
                        if (!checkPermissions(getApplicationContext(), PERMISSIONSC)) {
                            ActivityCompat.requestPermissions(FloatingAppsActivity.this, PERMISSIONSC, PERMISSION_ALL);
                        }else{
                            Intent i1 = new Intent(this, PhoneLayoutService.class);
                            startService(i1);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Registered as a field initializer, so it is set up while the activity is being constructed.
     * The Activity Result API requires registration before the activity is started.
     */
    ActivityResultLauncher<PickVisualMediaRequest> pickMedia =registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
                // A null URI means the user closed the picker without choosing anything; only a
                // log line is written.
                if (uri != null) {
                    String mimeType = getContentResolver().getType(uri);
                    // The window is chosen by the content resolver's MIME type, not by the tile
                    // that was tapped. A type that is neither image nor video, or no type at all,
                    // starts nothing.
                    if (mimeType != null) {
                        if (mimeType.startsWith("image/")) {
                            // Handle image selection
                            Intent i1 = new Intent(this, GalleryLayoutService.class);
                            // Images and videos are both saved under the "imageUri" key, so each
                            // pick overwrites the previous one.
                            savePreferencesString("imageUri", uri.toString());
                            startService(i1);
                        } else if (mimeType.startsWith("video/")) {
                            // Handle video selection
                            Intent i2 = new Intent(this, VideoLayoutService.class);
                            savePreferencesString("imageUri", uri.toString());
                            startService(i2);
                        }
                    }
                } else {
                    Log.d("PhotoPicker", "No media selected");
                }
            });
    /**
     * Writes one string into the default SharedPreferences, the same store the picker callback
     * saves the chosen URI into.
     */
    private void savePreferencesString(String key, String value) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        // commit writes synchronously and returns only after the write, so the URI is already
        // stored when the service is started on the next line.
        editor.commit();
    }

    /**
     * Request code shared by every permission request here; onRequestPermissionsResult tells the
     * requests apart by the permission name, not by this code.
     */
    int PERMISSION_ALL = 1;
    /**
     * Single-entry arrays; the result handler compares permissions[0] with element 0 of these to
     * find which tile asked.
     */
    String[] PERMISSIONSC = {
            android.Manifest.permission.CALL_PHONE,
    };
    String[] PERMISSIONSA = {
            android.Manifest.permission.RECORD_AUDIO,
    };
    /**
     * Storage permission list for the gallery and video tiles: empty from API 33 and
     * READ_EXTERNAL_STORAGE below. With an empty list checkPermissions returns true, because its
     * loop does not run.
     */
    private String[] PERMISSIONSR(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{
            };
        }else{
            return new String[]{
                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
            };
        }
    }

    /**
     * Gives the same result as PERMISSIONSR: an empty list from API 33 and the storage read
     * permission below.
     */
    private String[] PERMISSIONSV(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{
            };
        }else{
            return new String[]{
                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
            };
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, @NonNull int[] grantResults) {

        // Every request in this class uses code 1, so the permission that was asked for tells which
        // tile asked: recording or phone; a storage grant opens the window of the gallery or video
        // tile that asked for it.
        switch (requestCode) {
            case 1: {
                // Only the first result is checked, which is enough because every array requested
                // here holds exactly one permission.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The checks run in the order recording, phone, then storage, so a storage
                    // grant reaches the last branch only because its name matches neither of the
                    // first two.
                    if (PERMISSIONSA[0].equals(permissions[0])) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            Intent i6 = new Intent(this, RecordingLayoutService.class);
                            startForegroundService(i6);
                        }
                    } else if (PERMISSIONSC[0].equals(permissions[0])) {
                        Intent i1 = new Intent(this, PhoneLayoutService.class);
                        startService(i1);
                    } else if (storageWindow != null) {
                        Intent i9 = new Intent(this, storageWindow);
                        startService(i9);
                    }

                } else {
                    // Any denial, and also a cancelled request that returns an empty result array,
                    // shows the dialog that leads to the app's settings page.
                    displayNeverAskAgainDialog();
                }
                // Returns straight after handling code 1; other codes fall out of the switch with
                // nothing done.
                return;
            }
        }
    }

    /**
     * Shows a custom dialog with two buttons. Cancel only dismisses it, and okay opens this app's
     * system settings page so the user can grant the permission there.
     */
    private void displayNeverAskAgainDialog() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this,R.style.TransparentDialog);
        final View promptView = getLayoutInflater().inflate(R.layout.custom_dialogbox_data, null);

        RelativeLayout rel_cancel = promptView.findViewById(R.id.rel_cancel);
        RelativeLayout rel_okay = promptView.findViewById(R.id.rel_okay);

        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setView(promptView);
        // Taps outside the dialog do not close it, so the user has to pick one of the two buttons
        // or press back.
        alertDialog.setCanceledOnTouchOutside(false);
        rel_cancel.setOnClickListener(v -> alertDialog.dismiss());

        rel_okay.setOnClickListener(v -> {
            alertDialog.dismiss();
            // The details-settings action with a package: URI opens the settings page for this
            // app. NO_HISTORY and EXCLUDE_FROM_RECENTS keep that page out of the back stack and
            // the recents list once the user leaves it.
            final Intent i = new Intent();
            i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            i.addCategory(Intent.CATEGORY_DEFAULT);
            i.setData(Uri.parse("package:" + getPackageName()));
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            // This class has no onActivityResult override, so coming back from settings calls
            // nothing here; a new grant takes effect on the next tap of the tile.
            startActivityForResult(i, 125);
        });

        alertDialog.show();
    }

    /**
     * Returns true only when every given permission is granted and stops at the first one that is
     * not. A null context, a null array or an empty array all give true.
     */
    public boolean checkPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a new native ad is requested each time the screen comes back to
        // the front, not only on creation.
        AdMobConsent();
    }

    private void AdMobConsent() {
        LoadNativeAd();
    }

    /**
     * Inflates a new NativeAdView on every call and hands it, with the frame and the outer ad
     * layout, to AdNetworkClass, which decides how they are filled.
     */
    private void LoadNativeAd() {
        RelativeLayout ad_layout=findViewById(R.id.ad_layout);
        FrameLayout frameLayout = findViewById(R.id.native_ad_layout);
        NativeAdView adView = (NativeAdView) getLayoutInflater()
                .inflate(R.layout.layout_native_ad, null);
        AdNetworkClass.ShowNativeAd(this,frameLayout,ad_layout,adView);
    }

    @Override
    protected void onPause() {
        // Pauses the native ad through AdNetworkClass's static method, matching the reload in
        // onResume.
        super.onPause();
        AdNetworkClass.PauseNativeAd();
    }
    @Override
    protected void onDestroy() {
        // Releases the native ad through AdNetworkClass when the activity is destroyed.
        super.onDestroy();
        AdNetworkClass.DestroyNativeAd();
    }

    /**
     * Builds an anonymous manager tied to this activity. A successful interstitial runs
     * BackScreen, while a failed one does nothing here, because onBackPressed already goes on to
     * the default back handling.
     */
    private void LoadInterstitialAd() {
        interstitialAdManager = new MyInterstitialAdsManager(FloatingAppsActivity.this) {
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
        // The manager is created in onCreate, so after that only the show branch runs; BackScreen
        // runs directly only if the manager is still null.
        if (interstitialAdManager != null)
           interstitialAdManager.ShowInterstitialAd(FloatingAppsActivity.this);
        else BackScreen();
        // The default back handling runs in both branches, right after the ad is asked for, so
        // leaving this screen does not wait for the ad callback.
        super.onBackPressed();
        // A transition of 0 and 0 turns off the closing animation, here and in BackScreen alike.
        overridePendingTransition(0,0);
    }

    /**
     * Sets the shared open-ad flag, finishes the activity and removes the exit animation. It is
     * called from the ad success callback, from the compass tile below API 26 and from
     * onBackPressed when no manager exists.
     */
    private void BackScreen() {
        eu_consent_Helper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0,0);
    }

}
