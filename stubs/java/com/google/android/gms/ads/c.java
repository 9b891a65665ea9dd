package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for com.google.android.gms.ads.c, the interstitial ad (HangoutNewww.onBackPressed):
 * a(String) sets the ad unit, a(AdRequest) loads, a(AdListener) sets the listener, a() tells
 * whether it has loaded, b() shows it. A load is reported to the listener from the main looper,
 * so a listener set right after the request still hears it; showing does nothing.
 */
public class c {
    private AdListener listener;
    private boolean loaded;

    public c(Context context) {
    }

    /** setAdUnitId. */
    public void a(String adUnitId) {
    }

    /** loadAd: the ad counts as loaded, and the listener hears it, on the main looper. */
    public void a(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null)
                    listener.onAdLoaded();
            }
        });
    }

    /** setAdListener. */
    public void a(AdListener adListener) {
        listener = adListener;
    }

    /** isLoaded. */
    public boolean a() {
        return loaded;
    }

    /** show: there is no ad to show. */
    public void b() {
    }
}
