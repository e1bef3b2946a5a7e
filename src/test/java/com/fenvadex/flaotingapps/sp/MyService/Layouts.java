package com.fenvadex.flaotingapps.sp.MyService;

import android.view.View;

import org.robolectric.shadows.ShadowLooper;

/** Lays a window out on a phone-sized screen so that its lists create their rows. */
final class Layouts {

    private Layouts() {
    }

    static void layout(View root) {
        ShadowLooper.idleMainLooper();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
    }
}
