/*
 * Holds one college row of a cut-off query as plain strings. The constructor copies each argument
 * into the package-private field of the same name, and the getters hand the values back with no
 * parsing or checks. Identity values and the cut-off come first. Next come the category quota
 * groups, most of them a base cell followed by ExServiceman, Project, PhysHandicap, Sports and
 * Other sub-columns. Then come address, subject, city, the combined nt2nt3obcsbc cell, result and
 * three extras. Several getters are aliases: getName reads title, getZone reads type and
 * getSubjects reads subject.
 */
package com.torvonia.apps.pencils99.Admission.CutOff.FyjcDynamic;

/**
 * One college row of a cut-off query: its identity, the cut-off of the chosen category, every
 * category quota cell and the optional subject/result/extra cells, as SecondActivity reads them.
 */
public class CollegeEntry {

    /**
     * With no access modifier, any class in this package can read or overwrite these fields
     * directly, bypassing the getters; inside this class only the constructor writes them. cutOff
     * is text like the rest, so any numeric use of it needs parsing by the caller, and a blank or
     * dash stays as is.
     */
    String code, title, type, status, cutOff, udiseNo, medium, openQuota, genExServiceman,
            genProject, genPhysHandicap, genSports, genOther, scQuota, scExServiceman,
            scProject, scPhysHandicap, scSports, scOther, stQuota, stExServiceman,
            stProject, stPhysHandicap, stSports, stOther, scstQuota, obcQuota,
            obcExServiceman, obcProject, obcPhysHandicap, obcSports, obcOther,
            dtNtAQuota, dtNtAExServiceman, dtNtAProject, dtNtAPhysHandicap, dtNtASports,
            dtNtAOther, ntbQuota, nt1BExServiceman, nt1BProject, nt1BPhysHandicap,
            nt1BSports, nt1BOther, ntnt1Quota, ntcQuota, nt2CExServiceman, nt2CProject,
            nt2CPhysHandicap, nt2CSports, nt2COther, ntdQuota, nt3DExServiceman,
            nt3DProject, nt3DPhysHandicap, nt3DSports, nt3DOther, sbcQuota,
            sbcExServiceman, sbcProject, sbcPhysHandicap, sbcSports, sbcOther, address,
            subject, city, nt2nt3obcsbc, result, extra1, extra2, extra3;

    /**
     * All parameters are Strings and purely positional, so a call that shifts or swaps cells still
     * compiles and misfiles them silently. The order differs from CollegeItem's: here type,
     * status, cutOff, udiseNo and medium precede openQuota, and address comes after sbcOther
     * instead of third. Code that builds both classes from one sheet row therefore cannot reuse
     * one argument list. For example, passing medium where type belongs makes getZone return the
     * medium text.
     */
    public CollegeEntry(String code, String title, String type, String status, String cutOff,
            String udiseNo, String medium, String openQuota,
            String genExServiceman, String genProject,
            String genPhysHandicap, String genSports, String genOther,
            String scQuota, String scExServiceman, String scProject,
            String scPhysHandicap, String scSports, String scOther,
            String stQuota, String stExServiceman, String stProject,
            String stPhysHandicap, String stSports, String stOther,
            String scstQuota, String obcQuota, String obcExServiceman,
            String obcProject, String obcPhysHandicap, String obcSports,
            String obcOther, String dtNtAQuota, String dtNtAExServiceman,
            String dtNtAProject, String dtNtAPhysHandicap,
            String dtNtASports, String dtNtAOther, String ntbQuota,
            String nt1BExServiceman, String nt1BProject,
            String nt1BPhysHandicap, String nt1BSports, String nt1BOther,
            String ntnt1Quota, String ntcQuota, String nt2CExServiceman,
            String nt2CProject, String nt2CPhysHandicap, String nt2CSports,
            String nt2COther, String ntdQuota, String nt3DExServiceman,
            String nt3DProject, String nt3DPhysHandicap, String nt3DSports,
            String nt3DOther, String sbcQuota, String sbcExServiceman,
            String sbcProject, String sbcPhysHandicap, String sbcSports,
            String sbcOther, String address, String subject, String city,
            String nt2nt3obcsbc, String result, String extra1,
            String extra2, String extra3) {
        this.code = code;
        this.title = title;
        this.type = type;
        this.status = status;
        // cutOff is the only field here with no counterpart in CollegeItem.
        this.cutOff = cutOff;
        this.udiseNo = udiseNo;
        this.medium = medium;
        // openQuota is the base cell of the open group; the gen fields that follow are its
        // sub-columns.
        this.openQuota = openQuota;
        this.genExServiceman = genExServiceman;
        this.genProject = genProject;
        this.genPhysHandicap = genPhysHandicap;
        this.genSports = genSports;
        this.genOther = genOther;
        this.scQuota = scQuota;
        this.scExServiceman = scExServiceman;
        this.scProject = scProject;
        this.scPhysHandicap = scPhysHandicap;
        this.scSports = scSports;
        this.scOther = scOther;
        this.stQuota = stQuota;
        this.stExServiceman = stExServiceman;
        this.stProject = stProject;
        this.stPhysHandicap = stPhysHandicap;
        this.stSports = stSports;
        this.stOther = stOther;
        // scstQuota and, further down, ntnt1Quota are single cells with no sub-columns.
        this.scstQuota = scstQuota;
        this.obcQuota = obcQuota;
        this.obcExServiceman = obcExServiceman;
        this.obcProject = obcProject;
        this.obcPhysHandicap = obcPhysHandicap;
        this.obcSports = obcSports;
        this.obcOther = obcOther;
        this.dtNtAQuota = dtNtAQuota;
        this.dtNtAExServiceman = dtNtAExServiceman;
        this.dtNtAProject = dtNtAProject;
        this.dtNtAPhysHandicap = dtNtAPhysHandicap;
        this.dtNtASports = dtNtASports;
        this.dtNtAOther = dtNtAOther;
        // The NT groups use a short base name (ntbQuota, ntcQuota, ntdQuota) but numbered
        // sub-column names (nt1B, nt2C, nt3D), so a base and its sub-columns differ in spelling.
        this.ntbQuota = ntbQuota;
        this.nt1BExServiceman = nt1BExServiceman;
        this.nt1BProject = nt1BProject;
        this.nt1BPhysHandicap = nt1BPhysHandicap;
        this.nt1BSports = nt1BSports;
        this.nt1BOther = nt1BOther;
        this.ntnt1Quota = ntnt1Quota;
        this.ntcQuota = ntcQuota;
        this.nt2CExServiceman = nt2CExServiceman;
        this.nt2CProject = nt2CProject;
        this.nt2CPhysHandicap = nt2CPhysHandicap;
        this.nt2CSports = nt2CSports;
        this.nt2COther = nt2COther;
        this.ntdQuota = ntdQuota;
        this.nt3DExServiceman = nt3DExServiceman;
        this.nt3DProject = nt3DProject;
        this.nt3DPhysHandicap = nt3DPhysHandicap;
        this.nt3DSports = nt3DSports;
        this.nt3DOther = nt3DOther;
        this.sbcQuota = sbcQuota;
        this.sbcExServiceman = sbcExServiceman;
        this.sbcProject = sbcProject;
        this.sbcPhysHandicap = sbcPhysHandicap;
        this.sbcSports = sbcSports;
        this.sbcOther = sbcOther;
        // address is stored with the trailing cells after the quota groups, matching its late
        // place in the parameter list.
        this.address = address;
        this.subject = subject;
        this.city = city;
        // nt2nt3obcsbc is a single combined cell, kept apart from the NT and OBC groups above.
        this.nt2nt3obcsbc = nt2nt3obcsbc;
        this.result = result;
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.extra3 = extra3;
    }

    /**
     * Getters return the stored references unchanged; a null passed to the constructor comes back
     * null.
     */
    public String getCode() { return code; }
    public String getTitle() { return title; }
    /**
     * Alias of getTitle: both read title, so they always agree.
     */
    public String getName() { return title; }
    public String getType() { return type; }
    /**
     * getZone reads type here, whereas CollegeItem.getZone reads medium, so code that takes a zone
     * from both classes gets different columns.
     */
    public String getZone() { return type; }
    public String getStatus() { return status; }
    public String getCutOff() { return cutOff; }
    public String getUdiseNo() { return udiseNo; }
    /**
     * medium is separate from the zone in this class, unlike in CollegeItem.
     */
    public String getMedium() { return medium; }
    public String getOpenQuota() { return openQuota; }
    public String getGenExServiceman() { return genExServiceman; }
    public String getGenProject() { return genProject; }
    public String getGenPhysHandicap() { return genPhysHandicap; }
    public String getGenSports() { return genSports; }
    public String getGenOther() { return genOther; }
    public String getScQuota() { return scQuota; }
    public String getScExServiceman() { return scExServiceman; }
    public String getScProject() { return scProject; }
    public String getScPhysHandicap() { return scPhysHandicap; }
    public String getScSports() { return scSports; }
    public String getScOther() { return scOther; }
    public String getStQuota() { return stQuota; }
    public String getStExServiceman() { return stExServiceman; }
    public String getStProject() { return stProject; }
    public String getStPhysHandicap() { return stPhysHandicap; }
    public String getStSports() { return stSports; }
    public String getStOther() { return stOther; }
    public String getScstQuota() { return scstQuota; }
    public String getObcQuota() { return obcQuota; }
    public String getObcExServiceman() { return obcExServiceman; }
    public String getObcProject() { return obcProject; }
    public String getObcPhysHandicap() { return obcPhysHandicap; }
    public String getObcSports() { return obcSports; }
    public String getObcOther() { return obcOther; }
    public String getDtNtAQuota() { return dtNtAQuota; }
    public String getDtNtAExServiceman() { return dtNtAExServiceman; }
    public String getDtNtAProject() { return dtNtAProject; }
    public String getDtNtAPhysHandicap() { return dtNtAPhysHandicap; }
    public String getDtNtASports() { return dtNtASports; }
    public String getDtNtAOther() { return dtNtAOther; }
    /**
     * Base of the NT-B group; its sub-columns are the nt1B getters below.
     */
    public String getNtbQuota() { return ntbQuota; }
    public String getNt1BExServiceman() { return nt1BExServiceman; }
    public String getNt1BProject() { return nt1BProject; }
    public String getNt1BPhysHandicap() { return nt1BPhysHandicap; }
    public String getNt1BSports() { return nt1BSports; }
    public String getNt1BOther() { return nt1BOther; }
    /**
     * Single cell between the NT-B and NT-C groups.
     */
    public String getNtnt1Quota() { return ntnt1Quota; }
    public String getNtcQuota() { return ntcQuota; }
    public String getNt2CExServiceman() { return nt2CExServiceman; }
    public String getNt2CProject() { return nt2CProject; }
    public String getNt2CPhysHandicap() { return nt2CPhysHandicap; }
    public String getNt2CSports() { return nt2CSports; }
    public String getNt2COther() { return nt2COther; }
    public String getNtdQuota() { return ntdQuota; }
    public String getNt3DExServiceman() { return nt3DExServiceman; }
    public String getNt3DProject() { return nt3DProject; }
    public String getNt3DPhysHandicap() { return nt3DPhysHandicap; }
    public String getNt3DSports() { return nt3DSports; }
    public String getNt3DOther() { return nt3DOther; }
    public String getSbcQuota() { return sbcQuota; }
    public String getSbcExServiceman() { return sbcExServiceman; }
    public String getSbcProject() { return sbcProject; }
    public String getSbcPhysHandicap() { return sbcPhysHandicap; }
    public String getSbcSports() { return sbcSports; }
    public String getSbcOther() { return sbcOther; }
    public String getAddress() { return address; }
    public String getSubject() { return subject; }
    /**
     * Alias of getSubject.
     */
    public String getSubjects() { return subject; }
    public String getCity() { return city; }
    public String getNt2nt3obcsbc() { return nt2nt3obcsbc; }
    /**
     * CollegeItem exposes the same column as getRes.
     */
    public String getResult() { return result; }
    /**
     * The three extras carry no meaning inside this class and are returned as stored.
     */
    public String getExtra1() { return extra1; }
    public String getExtra2() { return extra2; }
    public String getExtra3() { return extra3; }
}
