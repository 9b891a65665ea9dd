package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for com.google.android.gms.ads.AdView, a banner placed in layouts: a View that shows
 * no ad. Loading (loadAd in HangoutNewww, MainOffers and AfterClickingonListview) does nothing.
 */
public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }
}
