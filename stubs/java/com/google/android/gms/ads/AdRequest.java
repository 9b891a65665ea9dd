package com.google.android.gms.ads;

/**
 * Stand-in for com.google.android.gms.ads.AdRequest, an ad request that carries nothing. It is
 * built as new AdRequest.a().a() (HangoutNewww, MainOffers) and as new AdRequest.Builder().build()
 * (AfterClickingonListview).
 */
public class AdRequest {

    AdRequest() {
    }

    /** The builder under its obfuscated name; a() builds. */
    public static class a {
        public AdRequest a() {
            return new AdRequest();
        }
    }

    /** The builder under its plain name. */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
