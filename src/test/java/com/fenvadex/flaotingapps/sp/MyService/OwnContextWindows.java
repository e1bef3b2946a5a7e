package com.fenvadex.flaotingapps.sp.MyService;

import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test helper: opens a window as {@code Windows.open} does, but first gives the service its own
 * base context whose outer context is the service, as Android does when it creates a service.
 * Robolectric attaches every service to the application's context instead, so views inflated
 * through {@code LayoutInflater.from(service)} belong to the application there, and the
 * {@code android:onClick} methods that the service declares are not found. The views still go to
 * the WindowManager that {@code Windows.views()} reads.
 */
final class OwnContextWindows {

    private OwnContextWindows() {
    }

    static <S extends Service> S open(Class<S> cls) {
        ShadowSettings.setCanDrawOverlays(true);
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<S> controller = Robolectric.buildService(cls, new Intent(app, cls));
        S service = controller.get();
        Context base = app.getBaseContext().createConfigurationContext(app.getResources().getConfiguration());
        ReflectionHelpers.callInstanceMethod(base, "setOuterContext", from(Context.class, service));
        ReflectionHelpers.setField(ContextWrapper.class, service, "mBase", base);
        return controller.create().startCommand(0, 0).get();
    }
}
