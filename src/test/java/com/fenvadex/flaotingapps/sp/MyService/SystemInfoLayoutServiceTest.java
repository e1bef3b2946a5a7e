/*
 * Robolectric tests for the system info window. It shows battery, Wi-Fi, connectivity, memory,
 * storage, sensor and traffic figures from system services and refreshes them once a second on the
 * main looper. Every fake value is set on the services' shadows before the window opens, so its
 * first read sees them. Traffic speed is the change in received bytes between two samples. The
 * tests check the rendered text, panel switching, that onDestroy stops the refresh and removes the
 * window, and the notice shown when traffic counters are unsupported.
 */
package com.fenvadex.flaotingapps.sp.MyService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenvadex.flaotingapps.sp.R;
import com.fenvadex.flaotingapps.sp.Windows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SystemInfoLayoutServiceTest {

    /**
     * A binary gigabyte, 1024^3 bytes, used to size the fake RAM; the window prints decimal
     * gigabytes.
     */
    private static final long GB = 1024L * 1024L * 1024L;

    @Test
    public void showsTheDeviceFactsAndSwitchesPanels() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowBuild.setModel("Test Phone");
        shadowOf((BatteryManager) app.getSystemService(Context.BATTERY_SERVICE))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 73);
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setInetAddress(InetAddress.getByName("192.168.1.23"));
        shadowOf(wifiInfo).setSSID("HomeNet");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
        // A device's NetworkInfo carries its type name, which the window reads.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4 * 1024^3 = 4294967296 bytes, which at 10^9 bytes per GB is the 4.29 GB asserted below.
        memory.totalMem = 4 * GB;
        memory.availMem = GB;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // 4096-byte blocks: 2441406 blocks are 10.00 GB, 488281 are 2.00 GB (GB = 10^9 bytes).
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2441406, 488281, 488281);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(accelerometer).setName("Test Accelerometer");
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);
        ShadowTrafficStats.setTotalRxBytes(1000);
        ShadowTrafficStats.setTotalTxBytes(1000);

        Windows.open(SystemInfoLayoutService.class);
        View window = Windows.last();
        // Received bytes grow by 1536 after the window's first sample, so one second later the
        // speed is 1536 / 1024 = 1.5 KBs.
        ShadowTrafficStats.setTotalRxBytes(1000 + 1536);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("Remaining:73%", text(window, R.id.txt_battery_level));
        // The type name WIFI set above is shown as Wifi.
        assertEquals("Wifi", text(window, R.id.txt_nw));
        assertEquals("192.168.1.23", text(window, R.id.txt_wifi_ip));
        assertTrue(text(window, R.id.starter_txt_connection_name).contains("HomeNet"));
        assertEquals("1.5 KBs", text(window, R.id.starter_txt_download_speed_value)
                + text(window, R.id.starter_txt_download_speed_unit));
        assertTrue(text(window, R.id.txt_basic_info).contains("Model: Test Phone"));
        assertTrue(text(window, R.id.txt_memoryr_info).contains("Total RAM: 4.29 GB"));
        assertTrue(text(window, R.id.txt_sensor_info).contains("Sensors: 1\nTest Accelerometer"));
        String storage = text(window, R.id.txt_storage_info);
        assertTrue(storage, storage.startsWith("Total internal storage: 10.00 GB\nAvailable internal storage: 2.00 GB\n"));

        assertEquals(View.VISIBLE, window.findViewById(R.id.ll_nw).getVisibility());
        // Tapping the storage tab shows its panel and hides the network panel.
        window.findViewById(R.id.txt_storage_info_v).performClick();
        assertEquals(View.VISIBLE, window.findViewById(R.id.ll_storage_info).getVisibility());
        assertEquals(View.GONE, window.findViewById(R.id.ll_nw).getVisibility());

        // The network drops: no network is active any more.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("No Internet", text(window, R.id.txt_nw));
    }

    @Test
    public void stoppingTheServiceStopsTheUpdatesAndRemovesTheWindow() {
        // Both counters stay at 1000, so the first sample gives a zero rate, shown with the bytes
        // unit.
        ShadowTrafficStats.setTotalRxBytes(1000);
        ShadowTrafficStats.setTotalTxBytes(1000);
        SystemInfoLayoutService service = Windows.open(SystemInfoLayoutService.class);
        View window = Windows.last();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(" bytes", text(window, R.id.starter_txt_download_speed_unit));

        service.onDestroy();
        // The counter grows after onDestroy, but the unit stays bytes over two seconds because no
        // refresh runs any more.
        ShadowTrafficStats.setTotalRxBytes(1000 + 1536);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(" bytes", text(window, R.id.starter_txt_download_speed_unit));
        assertFalse(Windows.views().contains(window));
    }

    @Test
    public void withoutTrafficCountersTheNoticeIsAnOverlayWindow() {
        // UNSUPPORTED on the received counter makes the window show a notice dialog.
        ShadowTrafficStats.setTotalRxBytes(TrafficStats.UNSUPPORTED);
        Windows.open(SystemInfoLayoutService.class);

        AlertDialog notice = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        // The notice is shown from a service, so its window uses the overlay type.
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, notice.getWindow().getAttributes().type);
    }

    private static String text(View window, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if no
        // view has that id.
        return ((TextView) window.findViewById(id)).getText().toString();
    }
}
