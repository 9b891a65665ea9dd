package com.torvonia.apps.pencils99.HangoutNew;

/**
 * One place of a category sheet, as HangoutNewww.loadHangouts builds it from columns D, C, E, G,
 * A, B, F, H, J, K, L and M: the row of HangoutAdapter and the details passed to
 * AfterClickingonListview. The "known for" column F is both the list's known-for value and the
 * details' known text; column M is the label shown before it, and the address always has the
 * label "Address".
 */
public class HangoutItem {
    String name, location, category, address, area, region, known, telephone, website, facebook, description, knownForLabel;

    public HangoutItem(String name, String location, String category, String address, String area, String region,
                       String known, String telephone, String website, String facebook, String description, String knownForLabel) {
        this.name = name;
        this.location = location;
        this.category = category;
        this.address = address;
        this.area = area;
        this.region = region;
        this.known = known;
        this.telephone = telephone;
        this.website = website;
        this.facebook = facebook;
        this.description = description;
        this.knownForLabel = knownForLabel;
    }

    public String getName() {
        return name;
    }

    public String getLocation() {
        return location;
    }

    public String getCategory() {
        return category;
    }

    public String getAddress() {
        return address;
    }

    public String getAddressLabel() {
        return "Address";
    }

    public String getArea() {
        return area;
    }

    public String getRegion() {
        return region;
    }

    public String getKnown() {
        return known;
    }

    public String getKnownFor() {
        return known;
    }

    public String getKnownForLabel() {
        return knownForLabel;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getWebsite() {
        return website;
    }

    public String getFacebook() {
        return facebook;
    }

    public String getDescription() {
        return description;
    }
}
