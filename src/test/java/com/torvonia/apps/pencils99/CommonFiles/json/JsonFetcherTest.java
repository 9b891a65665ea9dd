/*
 * Checks that JsonFetcher, given a gviz reply wrapped in setResponse, hands its table object to
 * the callback, and that a cell gviz writes as null comes back as a cell whose v reads as the text
 * "null".
 */
package com.torvonia.apps.pencils99.CommonFiles.json;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonFetcherTest {

    @Test
    public void anEmptyCellThatGvizWritesAsNullReadsAsTheTextNull() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-slot array lets the lambda store the result, since a lambda can only capture
        // effectively final locals.
        JSONObject[] loaded = new JSONObject[1];
        JsonFetcher fetcher = new JsonFetcher(activity, json -> loaded[0] = json);
        fetcher.onPreExecute();
        fetcher.parseResult("google.visualization.Query.setResponse({\"version\":\"0.6\",\"status\":\"ok\","
                + "\"table\":{\"cols\":[],\"rows\":[{\"c\":[{\"v\":\"Pune\"},null]}]}});");
        // The callback gets the table object itself, so rows sits at its top level.
        JSONArray cells = loaded[0].getJSONArray("rows").getJSONObject(0).getJSONArray("c");
        assertEquals("Pune", cells.getJSONObject(0).getString("v"));
        assertEquals("null", cells.getJSONObject(1).getString("v"));
    }
}
