/*
 * Stand-in for the app's ad network helper (ad services are not rebuilt here): it loads and shows
 * no native ad, hides the ad area and lets the screen go on.
 */
package com.fenvadex.flaotingapps.sp;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.nativead.NativeAdView;

public class AdNetworkClass {

    public static void ShowNativeAd(Activity activity, FrameLayout adContainer, RelativeLayout adLayout, NativeAdView adView) {
        if (adLayout != null) {
            adLayout.setVisibility(View.GONE);
        }
    }

    public static void PauseNativeAd() {
    }

    public static void DestroyNativeAd() {
    }
}
