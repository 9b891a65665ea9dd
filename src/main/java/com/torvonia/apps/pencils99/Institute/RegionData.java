/*
 * Holds one region row from the region sheet: its name, its list of streams, and the spreadsheet
 * key its colleges are fetched from. Getters return the stored list and key.
 */
package com.torvonia.apps.pencils99.Institute;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class RegionData {
    String region, key;
    List<String> courses = new ArrayList<>();

    public RegionData(){
   }

    public RegionData(String region, List<String> courses, String key){
        this.region = region;
        this.courses = courses;
        this.key = key;
        Log.d("gotcourses",""+ courses);
        Log.d("gotregion",""+ region);
        Log.d("gotkey",""+ key);

    }

    public List<String> getCourses() {
        return courses;
    }

    public String getKey() {
        return key;
    }
}
