package com.fenvadex.flaotingapps.sp;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/**
 * Test helper: opens tool windows as the app does and finds the views that they add to the
 * WindowManager.
 */
public final class Windows {

    private Windows() {
    }

    /** Starts the window's service with the overlay permission granted and returns it running. */
    public static <S extends Service> S open(Class<S> cls) {
        ShadowSettings.setCanDrawOverlays(true);
        Application app = RuntimeEnvironment.getApplication();
        return Robolectric.buildService(cls, new Intent(app, cls)).create().startCommand(0, 0).get();
    }

    /** Every view that a window added to the WindowManager, oldest first. */
    public static List<View> views() {
        Application app = RuntimeEnvironment.getApplication();
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    /** The view that was added last. */
    public static View last() {
        List<View> views = views();
        return views.get(views.size() - 1);
    }
}
