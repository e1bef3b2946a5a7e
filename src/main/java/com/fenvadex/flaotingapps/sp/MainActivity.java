/*
 * Start screen: three rows open other screens, and a toggle switches the floating icon. The
 * toggle's state is read from MainPreferences ENABLEFLOATINGICON ("on" means checked). A tap
 * writes the new value and, when switching on, either starts FloatingLayoutService at once or
 * first sends the user to the overlay permission screen, whose result starts the service. The
 * toggle sits in a static field that FloatingSettingActivity also reaches, and each onCreate
 * points it at the newest view.
 */
package com.fenvadex.flaotingapps.sp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.fenvadex.flaotingapps.sp.Activity.FloatingAppsActivity;
import com.fenvadex.flaotingapps.sp.Activity.FloatingSettingActivity;
import com.fenvadex.flaotingapps.sp.Activity.SettingActivity;
import com.fenvadex.flaotingapps.sp.MyService.FloatingLayoutService;
import com.fenvadex.flaotingapps.sp.Preferences.MainPreferences;

/**
 * Start screen: opens the tool menu, the floating icon settings and the window settings, and
 * switches the floating icon on or off.
 */
public class MainActivity extends AppCompatActivity {

    // Static so that FloatingSettingActivity keeps it in step with its own toggle.
    public static ToggleButton tbEnableFloatingIcon;
    /**
     * Rows that open the tool menu, the floating icon settings and the window settings.
     */
    LinearLayout llApps, llFloatingIcon, llSetting;

    /**
     * Result of the overlay permission screen: the floating icon starts once the permission is
     * held.
     */
    ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                // The permission is checked again here because the result code of the settings
                // screen is not used.
                if (Settings.canDrawOverlays(MainActivity.this)) {
                    startService(new Intent(MainActivity.this, FloatingLayoutService.class));
                } else {
                    // The stored value stays "on" even though the icon was not started.
                    Toast.makeText(MainActivity.this, "Please Grant Overlay Permission", Toast.LENGTH_SHORT).show();
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        llApps = findViewById(R.id.ll_apps);
        llFloatingIcon = findViewById(R.id.ll_floating_icon);
        llSetting = findViewById(R.id.ll_setting);
        // Replaces the static reference with this activity's toggle.
        tbEnableFloatingIcon = findViewById(R.id.tb_enable_floating_icon);

        // The background follows every change, also the ones FloatingSettingActivity makes.
        tbEnableFloatingIcon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                tbEnableFloatingIcon.setBackgroundResource(isChecked ? R.drawable.ic_on : R.drawable.ic_off);
            }
        });
        // The listener is already set, but setChecked only fires it when the state changes, so an
        // unchanged (unchecked) toggle still needs its background set.
        tbEnableFloatingIcon.setChecked("on".equals(MainPreferences.getString(MainPreferences.ENABLEFLOATINGICON, this)));
        // Sets the background for the case where setChecked did not change the state.
        tbEnableFloatingIcon.setBackgroundResource(tbEnableFloatingIcon.isChecked() ? R.drawable.ic_on : R.drawable.ic_off);

        // Only a tap stores the choice; "off" is picked up by the running icon's poll, which
        // closes it.
        tbEnableFloatingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ToggleButton flips its state before the click listener runs, so this is the
                // state just chosen.
                if (tbEnableFloatingIcon.isChecked()) {
                    MainPreferences.setString(MainActivity.this, MainPreferences.ENABLEFLOATINGICON, "on");
                    // FloatingLayoutService needs the overlay permission before it can show its
                    // icon.
                    if (!Settings.canDrawOverlays(MainActivity.this)) {
                        // The "package:" uri opens this app's own overlay permission entry.
                        activityResultLauncher.launch(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + getPackageName())));
                    } else {
                        // Permission already held: the icon starts without a detour.
                        startService(new Intent(MainActivity.this, FloatingLayoutService.class));
                    }
                } else {
                    MainPreferences.setString(MainActivity.this, MainPreferences.ENABLEFLOATINGICON, "off");
                }
            }
        });

        // Each of the three rows starts one screen and leaves this one open under it.
        llApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, FloatingAppsActivity.class));
            }
        });
        llFloatingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, FloatingSettingActivity.class));
            }
        });
        llSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SettingActivity.class));
            }
        });
    }
}
