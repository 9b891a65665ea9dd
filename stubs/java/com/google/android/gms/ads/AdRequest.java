package com.google.android.gms.ads;

/**
 * Stand-in for com.google.android.gms.ads.AdRequest, an ad request that carries nothing. It is
 * built as new AdRequest.Builder().build() (HangoutNewww, MainOffers, AfterClickingonListview).
 */
public class AdRequest {

    AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
