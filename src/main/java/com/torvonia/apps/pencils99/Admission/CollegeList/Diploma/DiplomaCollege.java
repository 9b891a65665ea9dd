/*
 * Holds one diploma college row, a numeric code and a name, built from a sheet row and read by
 * DiplomaCollegeAdapter; the constructor sets both fields through the setters.
 */
package com.torvonia.apps.pencils99.Admission.CollegeList.Diploma;

public class DiplomaCollege {
    private long code;
    private String name;

    public DiplomaCollege(long code, String name)
    {
        setCode(code);
        setName(name);
    }

    public void setCode(long code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
