package com.fenvadex.flaotingapps.sp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.fenvadex.flaotingapps.sp.Activity.FloatingAppsActivity;
import com.fenvadex.flaotingapps.sp.MyService.AddNoteLayoutService;
import com.fenvadex.flaotingapps.sp.MyService.CalculatorFloatingLayoutService;
import com.fenvadex.flaotingapps.sp.MyService.CalendarFloatingLayoutService;
import com.fenvadex.flaotingapps.sp.MyService.ClockLayoutService;
import com.fenvadex.flaotingapps.sp.MyService.CompassLayoutService;
import com.fenvadex.flaotingapps.sp.MyService.CountdownLayoutService;
import com.fenvadex.flaotingapps.sp.MyService.DiceCoinLayoutService;
import com.fenvadex.flaotingapps.sp.MyService.FlashlightLayoutService;
import com.fenvadex.flaotingapps.sp.MyService.Game2048LayoutService;
import com.fenvadex.flaotingapps.sp.MyService.LauncherLayoutService;
import com.fenvadex.flaotingapps.sp.MyService.NotesLayoutService;
import com.fenvadex.flaotingapps.sp.MyService.PaintLayoutService;
import com.fenvadex.flaotingapps.sp.MyService.PhoneLayoutService;
import com.fenvadex.flaotingapps.sp.MyService.RecordingLayoutService;
import com.fenvadex.flaotingapps.sp.MyService.SystemInfoLayoutService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

/**
 * Test helper: opens tool windows as the app does and finds the views that they add to the
 * WindowManager.
 */
public final class Windows {

    private static final Map<Class<? extends Service>, Integer> TILES = Map.ofEntries(
            Map.entry(AddNoteLayoutService.class, R.id.ll_add_note),
            Map.entry(NotesLayoutService.class, R.id.ll_note_list),
            Map.entry(CalculatorFloatingLayoutService.class, R.id.ll_calculator),
            Map.entry(CalendarFloatingLayoutService.class, R.id.ll_calendar),
            Map.entry(ClockLayoutService.class, R.id.ll_clock),
            Map.entry(CompassLayoutService.class, R.id.ll_compass),
            Map.entry(CountdownLayoutService.class, R.id.ll_countdown),
            Map.entry(DiceCoinLayoutService.class, R.id.ll_dice_coin),
            Map.entry(FlashlightLayoutService.class, R.id.ll_flashlight),
            Map.entry(Game2048LayoutService.class, R.id.ll_game2048),
            Map.entry(LauncherLayoutService.class, R.id.ll_launcher),
            Map.entry(PaintLayoutService.class, R.id.ll_paint),
            Map.entry(PhoneLayoutService.class, R.id.ll_phone),
            Map.entry(RecordingLayoutService.class, R.id.ll_recording),
            Map.entry(SystemInfoLayoutService.class, R.id.ll_system_info));

    private Windows() {
    }

    /**
     * Opens a tool window as a user does: from the app's start, its tool menu and the window's
     * tile, then runs the service that the tile started.
     */
    public static <S extends Service> S open(Class<S> cls) {
        FloatingAppsActivity apps = Screens.open(Screens.start(), R.id.ll_apps, FloatingAppsActivity.class);
        while (Screens.nextService() != null) {
            // services started before the tap are not the tile's
        }
        apps.findViewById(TILES.get(cls)).performClick();
        return Screens.run(cls);
    }

    /**
     * Starts the window's service with the overlay permission granted and returns it running. As
     * Android does, the service gets its own base context whose outer context is the service, so
     * views inflated through it find the service's android:onClick methods (Robolectric attaches
     * every service to the application's context otherwise).
     */
    public static <S extends Service> S start(Class<S> cls) {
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

    /**
     * Minimises the window with its own control, then drags the icon far left and up: a drag is
     * no tap, so the panel stays hidden behind the icon.
     */
    public static void assertLongDragStaysMinimised(View window) {
        window.findViewById(R.id.img_mini).performClick();
        Screens.drag(window.findViewById(R.id.root), 500, 800, -300, -300);
        assertEquals(View.GONE, window.findViewById(R.id.ll1).getVisibility());
        assertEquals(View.VISIBLE, window.findViewById(R.id.img_ic_mini).getVisibility());
    }
}
