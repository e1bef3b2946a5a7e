package com.fenvadex.flaotingapps.sp.MyService;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.fenvadex.flaotingapps.sp.Preferences.MainPreferences;

/**
 * The applications tile: asks the floating icon to open its tool menu. The request goes through
 * MainPreferences.APPLICATIONCLICK, which FloatingLayoutService polls every second and resets to
 * "unclick" once the menu is open.
 */
public class ApplicationsFloatingLayoutService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MainPreferences.setString(this, MainPreferences.APPLICATIONCLICK, "click");
        // Starting an icon that already runs only delivers another start request to it.
        startService(new Intent(this, FloatingLayoutService.class));
        stopSelf();
        return Service.START_NOT_STICKY;
    }
}
