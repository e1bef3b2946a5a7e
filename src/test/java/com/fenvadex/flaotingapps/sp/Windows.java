package com.fenvadex.flaotingapps.sp;

import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * Test helper: opens tool windows as the app does and finds the views that they add to the
 * WindowManager.
 */
public final class Windows {

    private Windows() {
    }

    /**
     * Starts the window's service with the overlay permission granted and returns it running. As
     * Android does, the service gets its own base context whose outer context is the service, so
     * views inflated through it find the service's android:onClick methods (Robolectric attaches
     * every service to the application's context otherwise).
     */
    public static <S extends Service> S open(Class<S> cls) {
        ShadowSettings.setCanDrawOverlays(true);
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<S> controller = Robolectric.buildService(cls, new Intent(app, cls));
        S service = controller.get();
        Context base = app.getBaseContext().createConfigurationContext(app.getResources().getConfiguration());
        ReflectionHelpers.callInstanceMethod(base, "setOuterContext", from(Context.class, service));
        ReflectionHelpers.setField(ContextWrapper.class, service, "mBase", base);
        return controller.create().startCommand(0, 0).get();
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
