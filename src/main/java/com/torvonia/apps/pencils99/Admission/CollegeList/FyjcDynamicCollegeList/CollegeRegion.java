/*
 * Holds a branch name, a sheet key and the regions for it, logging the regions and key when built.
 * The no-argument constructor leaves an empty regions list and a null key and branch.
 */
package com.torvonia.apps.pencils99.Admission.CollegeList.FyjcDynamicCollegeList;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class CollegeRegion {
    List<String> regions = new ArrayList<>();
    String key;
    String branch;
    public CollegeRegion()
    {
    }
    public CollegeRegion(String branch, String key, List<String> regions)
    {
        this.branch = branch;
        this.key = key;
        this.regions = regions;
        Log.d("gotregion",""+ regions);
        Log.d("gotkey",""+ key);
    }

    public List<String> getRegions() {
        return regions;
    }

    public String getKey() {
        return key;
    }

}
