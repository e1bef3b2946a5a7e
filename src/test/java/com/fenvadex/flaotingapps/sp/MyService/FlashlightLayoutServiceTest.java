/*
 * Drives the flashlight floating window under Robolectric. Most tests register a flash-capable
 * camera on the shadow CameraManager, open the service's window through Windows, click its views,
 * and then read torch state and the toggle's background resource back from shadows. Torch mode is
 * always read for camera id "0", the only id addCamera registers. Removal of the window is checked
 * against Windows.views().
 */
package com.fenvadex.flaotingapps.sp.MyService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.view.View;
import android.widget.ToggleButton;

import com.fenvadex.flaotingapps.sp.R;
import com.fenvadex.flaotingapps.sp.Windows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;

@RunWith(RobolectricTestRunner.class)
public class FlashlightLayoutServiceTest {

    /**
     * Torch state is read from this manager's shadow, so it has to be the application's camera
     * service.
     */
    private final CameraManager cameraManager = (CameraManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.CAMERA_SERVICE);

    /**
     * Registers camera "0" with FLASH_INFO_AVAILABLE set to true; a test that skips this call runs
     * with no camera at all.
     */
    private void addCamera() {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ((ShadowCameraCharacteristics) Shadow.extract(characteristics))
                .set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameraManager).addCamera("0", characteristics);
    }

    @Test
    public void toggleSwitchesTheTorchAndItsIcon() {
        addCamera();

        Windows.open(FlashlightLayoutService.class);
        View window = Windows.last();
        ToggleButton toggle = window.findViewById(R.id.onOffFlashlight);
        // The toggle starts off, which shows as the off icon's resource id recorded by the
        // background drawable's shadow.
        assertEquals(R.drawable.ic_tourch_off, shadowOf(toggle.getBackground()).getCreatedFromResId());

        // Each click flips both the torch mode of camera "0" and the toggle's icon, so on, then
        // off, is checked in that order.
        toggle.performClick();
        assertTrue(shadowOf(cameraManager).getTorchMode("0"));
        assertEquals(R.drawable.ic_tourchon, shadowOf(toggle.getBackground()).getCreatedFromResId());

        toggle.performClick();
        assertFalse(shadowOf(cameraManager).getTorchMode("0"));
        assertEquals(R.drawable.ic_tourch_off, shadowOf(toggle.getBackground()).getCreatedFromResId());

        // Closing takes the window out of the list Windows tracks.
        window.findViewById(R.id.close).performClick();
        assertFalse(Windows.views().contains(window));
    }

    @Test
    public void aLongDragLeftAndUpKeepsTheWindowMinimised() {
        addCamera();
        Windows.open(FlashlightLayoutService.class);
        View window = Windows.last();
        Windows.assertLongDragStaysMinimised(window);
    }

    @Test
    public void stoppingTheServiceTurnsTheTorchOffAndRemovesTheWindow() {
        addCamera();
        FlashlightLayoutService service = Windows.open(FlashlightLayoutService.class);
        View window = Windows.last();
        window.findViewById(R.id.onOffFlashlight).performClick();
        assertTrue(shadowOf(cameraManager).getTorchMode("0"));

        // onDestroy is called directly while the torch is still on from the click above, so the
        // test sees that stopping the service switches it off.
        service.onDestroy();
        assertFalse(shadowOf(cameraManager).getTorchMode("0"));
        assertFalse(Windows.views().contains(window));
    }

    @Test
    public void withoutACameraTheToggleLeavesTheWindowOpen() {
        Windows.open(FlashlightLayoutService.class);
        View window = Windows.last();
        ToggleButton toggle = window.findViewById(R.id.onOffFlashlight);

        // With no camera registered, the click still checks the toggle and the window stays open.
        toggle.performClick();
        assertTrue(toggle.isChecked());
        assertTrue(Windows.views().contains(window));
    }
}
