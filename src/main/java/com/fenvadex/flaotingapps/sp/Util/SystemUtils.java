package com.fenvadex.flaotingapps.sp.Util;

import android.app.ActivityManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import java.util.List;
import java.util.Locale;

/**
 * Reads the device facts shown by SystemInfoLayoutService. Every method returns text ready for a
 * TextView. The four storage lines each end with a line break, since the caller joins them with
 * nothing between.
 */
public class SystemUtils {

    /**
     * Maker, model and Android release of this device, as Build reports them.
     */
    public static String getSysVersionInfo(Context context) {
        return "Manufacturer: " + Build.MANUFACTURER
                + "\nBrand: " + Build.BRAND
                + "\nModel: " + Build.MODEL
                + "\nDevice: " + Build.DEVICE
                + "\nHardware: " + Build.HARDWARE
                + "\nAndroid version: " + Build.VERSION.RELEASE
                + "\nAPI level: " + Build.VERSION.SDK_INT;
    }

    /**
     * Total and available RAM from ActivityManager. The sizes are formatted for the user's locale,
     * for example "3.82 GB".
     */
    public static String getMemoInfo(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return "Total RAM: " + Formatter.formatFileSize(context, memoryInfo.totalMem)
                + "\nAvailable RAM: " + Formatter.formatFileSize(context, memoryInfo.availMem)
                + "\nLow memory: " + (memoryInfo.lowMemory ? "Yes" : "No");
    }

    /**
     * The count of sensors, then one line per sensor with its name and vendor.
     */
    public static String showSensorInfo(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
        StringBuilder builder = new StringBuilder("Sensors: " + sensors.size());
        for (Sensor sensor : sensors) {
            builder.append("\n").append(sensor.getName()).append(" (").append(sensor.getVendor()).append(")");
        }
        return builder.toString();
    }

    /**
     * Size of the data partition in GB, from StatFs.
     */
    public static String getTotalInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return String.format(Locale.getDefault(), "Total internal storage: %.2f GB\n",
                stat.getTotalBytes() / 1000000000.0);
    }

    /**
     * Space on the data partition that this app may still use, in GB.
     */
    public static String getAvailableInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return String.format(Locale.getDefault(), "Available internal storage: %.2f GB\n",
                stat.getAvailableBytes() / 1000000000.0);
    }

    /**
     * Size of the shared external storage in GB. When it is not mounted, the line says so
     * instead of reading it.
     */
    public static String getTotalExternalMemorySize() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return "Total external storage: not available\n";
        }
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return String.format(Locale.getDefault(), "Total external storage: %.2f GB\n",
                stat.getTotalBytes() / 1000000000.0);
    }

    /**
     * Space still free for this app on the shared external storage, in GB, or "not available"
     * when it is not mounted.
     */
    public static String getAvailableExternalMemorySize() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return "Available external storage: not available\n";
        }
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return String.format(Locale.getDefault(), "Available external storage: %.2f GB\n",
                stat.getAvailableBytes() / 1000000000.0);
    }
}
