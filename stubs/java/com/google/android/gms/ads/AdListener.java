package com.google.android.gms.ads;

/**
 * Stand-in for com.google.android.gms.ads.AdListener: HangoutNewww overrides onAdLoaded, which the
 * InterstitialAd calls once its ad has loaded, and onAdFailedToLoad, which it calls when the load
 * fails.
 */
public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
