/*
 * Gets the object JsonFetcher parsed, its null cells filled in.
 */
package com.torvonia.apps.pencils99.CommonFiles.json;

import org.json.JSONObject;

public interface JsonCallback {
    public void onJsonLoaded(JSONObject json);
}
