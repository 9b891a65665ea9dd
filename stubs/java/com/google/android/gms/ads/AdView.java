package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for com.google.android.gms.ads.AdView, a banner placed in layouts: a View that shows
 * no ad. Loading (a(AdRequest) in HangoutNewww and MainOffers, loadAd in AfterClickingonListview)
 * does nothing.
 */
public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** loadAd under its obfuscated name. */
    public void a(AdRequest adRequest) {
        loadAd(adRequest);
    }

    public void loadAd(AdRequest adRequest) {
    }
}
