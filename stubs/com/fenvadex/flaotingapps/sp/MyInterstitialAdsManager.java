/*
 * Stand-in for the interstitial ad manager (ad services are not rebuilt here): no ad is ever
 * loaded, so showing one reports failure at once and the screen goes on.
 */
package com.fenvadex.flaotingapps.sp;

import android.app.Activity;

public abstract class MyInterstitialAdsManager {

    public MyInterstitialAdsManager(Activity activity) {
    }

    public void ShowInterstitialAd(Activity activity) {
        onFailedInterstitialAd();
    }

    public abstract void onSuccessInterstitialAd();

    public abstract void onFailedInterstitialAd();
}
