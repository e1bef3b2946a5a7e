package com.fenvadex.flaotingapps.sp.compass;

import android.content.Context;

import com.fenvadex.flaotingapps.sp.R;

/**
 * Turns an azimuth into text such as "90° E". Each of the eight sides of the world covers 45°
 * centred on its direction, so north runs from 337.5° up to, but not including, 22.5°.
 */
public class SOTWFormatter {

    private final String[] names;

    public SOTWFormatter(Context context) {
        names = new String[]{
                context.getString(R.string.sotw_north),
                context.getString(R.string.sotw_northeast),
                context.getString(R.string.sotw_east),
                context.getString(R.string.sotw_southeast),
                context.getString(R.string.sotw_south),
                context.getString(R.string.sotw_southwest),
                context.getString(R.string.sotw_west),
                context.getString(R.string.sotw_northwest)
        };
    }

    /**
     * azimuth is in degrees from 0 to 360. For example 22.4 gives "22° N" and 22.5 gives "22° NE".
     */
    public String format(float azimuth) {
        int index = Math.round(azimuth / 45f) % 8;
        return (int) azimuth + "\u00b0 " + names[index];
    }
}
