package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for com.google.android.gms.ads.AdView, a banner placed in layouts: a View that shows
 * no ad. Loading (a(AdRequest) in HangoutNewww and MainOffers, loadAd in AfterClickingonListview)
 * only keeps the request.
 */
public class AdView extends View {
    private AdRequest request;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** loadAd under its obfuscated name. */
    public void a(AdRequest adRequest) {
        loadAd(adRequest);
    }

    public void loadAd(AdRequest adRequest) {
        request = adRequest;
    }
}
