package com.torvonia.apps.pencils99.Offers.Classes;

/**
 * Holds one offer row of a region's offers sheet, as MainClassesUpdated reads it: the values are
 * kept as given and handed on to OffersOnActivityInsteadofDialogbox when the row is tapped.
 */
public class ClassOffer {
    String title, offers, tc, address, mobile, stream, location, code, website, facebook, star;

    public ClassOffer(String title, String offers, String tc, String address, String mobile, String stream,
                      String location, String code, String website, String facebook, String star) {
        this.title = title;
        this.offers = offers;
        this.tc = tc;
        this.address = address;
        this.mobile = mobile;
        this.stream = stream;
        this.location = location;
        this.code = code;
        this.website = website;
        this.facebook = facebook;
        this.star = star;
    }

    public String getTitle() {
        return title;
    }

    public String getOffers() {
        return offers;
    }

    public String getTc() {
        return tc;
    }

    public String getAddress() {
        return address;
    }

    public String getMobile() {
        return mobile;
    }

    public String getStream() {
        return stream;
    }

    public String getLocation() {
        return location;
    }

    public String getWebsite() {
        return website;
    }

    public String getFacebook() {
        return facebook;
    }

    public String getStar() {
        return star;
    }
}
