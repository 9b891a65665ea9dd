/*
 * Holds one junior college row of the FYJC college list: its code, name, address, type, medium,
 * status and open seats, the seats of each category quota, its UDISE number and subjects, the city
 * it was searched in, and the remaining result and extra columns. getName and getTitle give the
 * same value, as do getSubjects and getSubject; getZone gives the column the college query filters
 * by zone (sheet column E), held as medium.
 */
package com.torvonia.apps.pencils99.Admission.CollegeList.FyjcDynamicCollegeList;

/**
 * Every value is a String stored exactly as passed, with no parsing, trimming or checks. Seat
 * counts, codes and UDISE numbers therefore stay text, and a blank, dash or non-numeric cell comes
 * back unchanged, so callers that compare seats must convert them themselves.
 */
public class CollegeItem {
    /**
     * The fields are declared in the same order as the constructor's parameters and its
     * assignments, which lets the long positional list be checked by eye. Only the constructor
     * writes them and there are no setters, so an item keeps the values it was built with.
     */
    private String code, title, address, type, medium, status, open, genExServ;
    private String genProj, genPh, genSports, genO, sc, scExServ, scProj, scPh;
    private String scSports, scO, st, stExServ, stProj, stPh, stSports, stO;
    private String scSt, obc, obcExServ, obcProj, obcPh, obcSports, obcO, dtNtA;
    private String dtNtAExServ, dtNtAProj, dtNtAPh, dtNtASports, dtNtAO, ntB, ntBExServ, ntBProj;
    private String ntBPh, ntBSports, ntBO, ntNt1, ntC, ntCExServ, ntCProj, ntCPh;
    private String ntCSports, ntCO, ntD, ntDExServ, ntDProj, ntDPh, ntDSports, ntDO;
    private String sbc, sbcExServ, sbcProj, sbcPh, sbcSports, sbcO, udiseNo, subject;
    private String city, nt2Nt3ObcSbc, res, extra1, extra2, extra3;

    /**
     * Purely positional: every parameter is a String, so a call with two cells swapped or shifted
     * still compiles and files the values under the wrong names. For example, if a caller swaps
     * the status and medium cells, getZone and getMedium return the status text while getStatus
     * returns the medium, and nothing reports it.
     */
    public CollegeItem(String code, String title, String address, String type, String medium, String status, String open, String genExServ, String genProj, String genPh, String genSports, String genO, String sc, String scExServ, String scProj, String scPh, String scSports, String scO, String st, String stExServ, String stProj, String stPh, String stSports, String stO, String scSt, String obc, String obcExServ, String obcProj, String obcPh, String obcSports, String obcO, String dtNtA, String dtNtAExServ, String dtNtAProj, String dtNtAPh, String dtNtASports, String dtNtAO, String ntB, String ntBExServ, String ntBProj, String ntBPh, String ntBSports, String ntBO, String ntNt1, String ntC, String ntCExServ, String ntCProj, String ntCPh, String ntCSports, String ntCO, String ntD, String ntDExServ, String ntDProj, String ntDPh, String ntDSports, String ntDO, String sbc, String sbcExServ, String sbcProj, String sbcPh, String sbcSports, String sbcO, String udiseNo, String subject, String city, String nt2Nt3ObcSbc, String res, String extra1, String extra2, String extra3) {
        this.code = code;
        this.title = title;
        this.address = address;
        this.type = type;
        this.medium = medium;
        this.status = status;
        // open is the open-category cell, and the five general sub-columns that follow (ExServ,
        // Proj, Ph, Sports, O) have no separate base value. The sc, st, obc, dtNtA, ntB, ntC, ntD
        // and sbc groups below each start with their own base cell before the same five
        // sub-columns.
        this.open = open;
        this.genExServ = genExServ;
        this.genProj = genProj;
        this.genPh = genPh;
        this.genSports = genSports;
        this.genO = genO;
        this.sc = sc;
        this.scExServ = scExServ;
        this.scProj = scProj;
        this.scPh = scPh;
        this.scSports = scSports;
        this.scO = scO;
        this.st = st;
        this.stExServ = stExServ;
        this.stProj = stProj;
        this.stPh = stPh;
        this.stSports = stSports;
        this.stO = stO;
        // scSt sits alone between the st and obc groups with no sub-columns; ntNt1 below is
        // likewise a single value between the ntB and ntC groups.
        this.scSt = scSt;
        this.obc = obc;
        this.obcExServ = obcExServ;
        this.obcProj = obcProj;
        this.obcPh = obcPh;
        this.obcSports = obcSports;
        this.obcO = obcO;
        this.dtNtA = dtNtA;
        this.dtNtAExServ = dtNtAExServ;
        this.dtNtAProj = dtNtAProj;
        this.dtNtAPh = dtNtAPh;
        this.dtNtASports = dtNtASports;
        this.dtNtAO = dtNtAO;
        this.ntB = ntB;
        this.ntBExServ = ntBExServ;
        this.ntBProj = ntBProj;
        this.ntBPh = ntBPh;
        this.ntBSports = ntBSports;
        this.ntBO = ntBO;
        this.ntNt1 = ntNt1;
        this.ntC = ntC;
        this.ntCExServ = ntCExServ;
        this.ntCProj = ntCProj;
        this.ntCPh = ntCPh;
        this.ntCSports = ntCSports;
        this.ntCO = ntCO;
        this.ntD = ntD;
        this.ntDExServ = ntDExServ;
        this.ntDProj = ntDProj;
        this.ntDPh = ntDPh;
        this.ntDSports = ntDSports;
        this.ntDO = ntDO;
        this.sbc = sbc;
        this.sbcExServ = sbcExServ;
        this.sbcProj = sbcProj;
        this.sbcPh = sbcPh;
        this.sbcSports = sbcSports;
        this.sbcO = sbcO;
        // After the quota groups come udiseNo, subject and city, then the combined nt2Nt3ObcSbc
        // cell, which sits here rather than beside the nt groups.
        this.udiseNo = udiseNo;
        this.subject = subject;
        this.city = city;
        this.nt2Nt3ObcSbc = nt2Nt3ObcSbc;
        this.res = res;
        // extra1 to extra3 carry no meaning inside this class; they are kept and returned
        // unchanged.
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.extra3 = extra3;
    }

    /**
     * Each getter returns the stored reference as is, so a null argument to the constructor comes
     * back as null here.
     */
    public String getCode() {
        return code;
    }

    /**
     * The same field backs getName, so the two can never disagree.
     */
    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public String getType() {
        return type;
    }

    /**
     * getZone returns this same field, so anything keyed on medium and anything keyed on zone read
     * one value.
     */
    public String getMedium() {
        return medium;
    }

    public String getStatus() {
        return status;
    }

    /**
     * CollegeEntry exposes the matching value as getOpenQuota.
     */
    public String getOpen() {
        return open;
    }

    public String getGenExServ() {
        return genExServ;
    }

    public String getGenProj() {
        return genProj;
    }

    public String getGenPh() {
        return genPh;
    }

    public String getGenSports() {
        return genSports;
    }

    public String getGenO() {
        return genO;
    }

    public String getSc() {
        return sc;
    }

    public String getScExServ() {
        return scExServ;
    }

    public String getScProj() {
        return scProj;
    }

    public String getScPh() {
        return scPh;
    }

    public String getScSports() {
        return scSports;
    }

    public String getScO() {
        return scO;
    }

    public String getSt() {
        return st;
    }

    public String getStExServ() {
        return stExServ;
    }

    public String getStProj() {
        return stProj;
    }

    public String getStPh() {
        return stPh;
    }

    public String getStSports() {
        return stSports;
    }

    public String getStO() {
        return stO;
    }

    public String getScSt() {
        return scSt;
    }

    public String getObc() {
        return obc;
    }

    public String getObcExServ() {
        return obcExServ;
    }

    public String getObcProj() {
        return obcProj;
    }

    public String getObcPh() {
        return obcPh;
    }

    public String getObcSports() {
        return obcSports;
    }

    public String getObcO() {
        return obcO;
    }

    public String getDtNtA() {
        return dtNtA;
    }

    public String getDtNtAExServ() {
        return dtNtAExServ;
    }

    public String getDtNtAProj() {
        return dtNtAProj;
    }

    public String getDtNtAPh() {
        return dtNtAPh;
    }

    public String getDtNtASports() {
        return dtNtASports;
    }

    public String getDtNtAO() {
        return dtNtAO;
    }

    public String getNtB() {
        return ntB;
    }

    /**
     * CollegeEntry calls the sub-columns of this group nt1B, while this class keeps the ntB name.
     */
    public String getNtBExServ() {
        return ntBExServ;
    }

    public String getNtBProj() {
        return ntBProj;
    }

    public String getNtBPh() {
        return ntBPh;
    }

    public String getNtBSports() {
        return ntBSports;
    }

    public String getNtBO() {
        return ntBO;
    }

    public String getNtNt1() {
        return ntNt1;
    }

    public String getNtC() {
        return ntC;
    }

    /**
     * Likewise CollegeEntry names the ntC and ntD sub-columns nt2C and nt3D.
     */
    public String getNtCExServ() {
        return ntCExServ;
    }

    public String getNtCProj() {
        return ntCProj;
    }

    public String getNtCPh() {
        return ntCPh;
    }

    public String getNtCSports() {
        return ntCSports;
    }

    public String getNtCO() {
        return ntCO;
    }

    public String getNtD() {
        return ntD;
    }

    public String getNtDExServ() {
        return ntDExServ;
    }

    public String getNtDProj() {
        return ntDProj;
    }

    public String getNtDPh() {
        return ntDPh;
    }

    public String getNtDSports() {
        return ntDSports;
    }

    public String getNtDO() {
        return ntDO;
    }

    public String getSbc() {
        return sbc;
    }

    public String getSbcExServ() {
        return sbcExServ;
    }

    public String getSbcProj() {
        return sbcProj;
    }

    public String getSbcPh() {
        return sbcPh;
    }

    public String getSbcSports() {
        return sbcSports;
    }

    public String getSbcO() {
        return sbcO;
    }

    public String getUdiseNo() {
        return udiseNo;
    }

    /**
     * getSubjects returns this same field.
     */
    public String getSubject() {
        return subject;
    }

    public String getCity() {
        return city;
    }

    public String getNt2Nt3ObcSbc() {
        return nt2Nt3ObcSbc;
    }

    /**
     * CollegeEntry offers this column as getResult rather than getRes.
     */
    public String getRes() {
        return res;
    }

    public String getExtra1() {
        return extra1;
    }

    public String getExtra2() {
        return extra2;
    }

    public String getExtra3() {
        return extra3;
    }

    /**
     * Alias of getTitle, reading the same title field.
     */
    public String getName() {
        return title;
    }

    /**
     * Alias of getSubject.
     */
    public String getSubjects() {
        return subject;
    }

    /**
     * CollegeEntry.getZone returns that class's type field instead, so the two row classes answer
     * getZone from different columns and their values cannot be compared across them.
     */
    public String getZone() {
        return medium;
    }
}
