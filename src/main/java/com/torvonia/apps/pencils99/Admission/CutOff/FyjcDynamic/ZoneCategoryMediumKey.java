/*
 * Holds a zone, a key and lists of categories and mediums, and logs the values when built with the
 * four-argument constructor.
 */
package com.torvonia.apps.pencils99.Admission.CutOff.FyjcDynamic;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ZoneCategoryMediumKey {

    String zone,key;
    List<String> categories;
    List<String> mediums;

    {
        categories = new ArrayList<>();
        mediums = new ArrayList<>();
    }

    public ZoneCategoryMediumKey() {}

    public ZoneCategoryMediumKey(String zone, List<String> categories, String key, List<String> mediums) {

        this.zone=zone;
        this.categories=categories;
        this.key=key;
        this.mediums=mediums;

        Log.d("rrr..got categories", " in ZoneCategoryMediumKey.java " +categories);
        Log.d("rrr..got medium", ""+mediums);
        Log.d("rrr..got key", ""+key);

    }

    public List<String> getCategories (){
        return categories;
    }
    public List<String> getMediums (){ return mediums; }
    public String getKey (){
        return key;
    }

}
