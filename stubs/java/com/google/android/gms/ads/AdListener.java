package com.google.android.gms.ads;

/**
 * Stand-in for com.google.android.gms.ads.AdListener: HangoutNewww overrides onAdLoaded, which the
 * interstitial (c) calls once its ad has loaded.
 */
public class AdListener {

    public void onAdLoaded() {
    }
}
