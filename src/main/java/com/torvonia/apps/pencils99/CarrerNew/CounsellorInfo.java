/*
 * Holds one counsellor's sheet values as strings, set once by the constructor and returned
 * unchanged by the getters.
 */
package com.torvonia.apps.pencils99.CarrerNew;

/**
 * One counsellor row of a region's sheet, as CareerCounsellerMain keeps it for the detail screen:
 * columns A to K (the notes in column L go only to the list).
 */
public class CounsellorInfo {
    /**
     * The fields have no access modifier, so classes in this package can read or overwrite them
     * directly; no method here writes them after construction.
     */
    String region, name, area, phone, address, email, website, facebook, description, knownForDetails, knownFor;

    /**
     * Positional and all Strings, so swapped arguments compile and are misfiled silently.
     * knownForDetails comes before knownFor, the same order CounsellorAdapter's constructor uses.
     */
    public CounsellorInfo(String region, String name, String area, String phone, String address, String email,
                          String website, String facebook, String description, String knownForDetails, String knownFor) {
        this.region = region;
        this.name = name;
        this.area = area;
        this.phone = phone;
        this.address = address;
        this.email = email;
        this.website = website;
        this.facebook = facebook;
        this.description = description;
        this.knownForDetails = knownForDetails;
        this.knownFor = knownFor;
    }

    /**
     * Getters return the stored values as is, including null or marker texts such as "-".
     */
    public String getRegion() {
        return region;
    }

    public String getName() {
        return name;
    }

    public String getArea() {
        return area;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getEmail() {
        return email;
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

    public String getKnownForDetails() {
        return knownForDetails;
    }

    public String getKnownFor() {
        return knownFor;
    }
}
