package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for com.google.android.gms.ads.InterstitialAd, the interstitial ad
 * (HangoutNewww.onBackPressed): setAdUnitId, loadAd, setAdListener, isLoaded and show. A load is
 * reported to the listener from the main looper, so a listener set right after the request still
 * hears it: loaded when a network is connected, else failed with the network error code (2), as the
 * ad service does offline; showing does nothing.
 */
public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;
    private final Context context;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** The ad counts as loaded when online, and the listener hears it, on the main looper. */
    public void loadAd(AdRequest adRequest) {
        boolean online = false;
        for (NetworkInfo info : ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo())
            online |= info.isConnected();
        final boolean served = online;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = served;
                if (listener != null && served)
                    listener.onAdLoaded();
                else if (listener != null)
                    listener.onAdFailedToLoad(2);
            }
        });
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** There is no ad to show. */
    public void show() {
    }
}
