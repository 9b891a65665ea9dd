package com.torvonia.apps.pencils99.CommonFiles.json;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches a page in a background thread while showing a loading dialog, cuts the JSON object
 * out of the response and hands it to the callback.
 */
public class JsonFetcher extends AsyncTask {
    String json;
    MaterialDialog progressDialog;
    JsonCallback callback;
    Activity activity;
    static final String SHEETS = "https://docs.google.com/spreadsheets/d/";


    public JsonFetcher(Activity activity, JsonCallback callback) {
        this.callback = callback;
        this.activity = activity;
    }


    /**
     * Used to get data from server as input stream then parsing same to string converted as it is
     */
    private String readStream(InputStream is) {

        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder total = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                total.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return total.toString();
    }

    /**
     * Used to fetch json data from server using http connection and input stream
     */
    private String fetch(final String targetUrl) throws IOException {

        InputStream is = null;
        try {

            // The setting "pencils99.sheets" points sheet queries at another server; characters not
            // legal in a URL are encoded, as a device's HTTP stack does.
            URL url = new URL(targetUrl.replace(SHEETS, System.getProperty("pencils99.sheets", SHEETS))
                    .replace(" ", "%20").replace("<", "%3C").replace(">", "%3E").replace("\"", "%22"));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Reads wait at most 10 s, connecting at most 15 s, before an IOException.
            conn.setReadTimeout(10000 /* milliseconds */);
            conn.setConnectTimeout(15000 /* milliseconds */);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            // Starts the query
            conn.connect();
            // The code is read but not checked; error responses reach getInputStream, which
            // throws.
            int response = conn.getResponseCode();

            is = conn.getInputStream();
            return readStream(is);
        } finally {
            if (is != null) {
                is.close();
            }

        }
    }
    /**
     * Used for fetching given url
     */
    protected String fetchUrl(String... params) {
        try {
            return fetch(params[0]);
        } catch (IOException e) {
            // On failure an error text is returned instead of JSON, so parseResult finds no braces
            // and shows the toast.
            return "Unable to download the requested page." + e;
        }
    }

    protected void parseResult(String response) {
        try {
            // Keeps from the second "{" up to, but not including, the last "}". For "a{b{c}d}"
            // this yields "{c}d"; the outer wrapper is stripped.
            json = response.substring(response.indexOf("{", response.indexOf("{") + 1), response.lastIndexOf("}"));
        } catch (Exception e) {
            Log.d("rrr..Download Data Ex: ", e.toString());
            Toast.makeText(activity, "Data Didn't Load due to connection failure! Please check your internet and Try Again"
                    , Toast.LENGTH_SHORT).show();
        }

        try {
            // If the substring failed, json keeps its earlier value (null on the first run) and
            // this throws into the second catch.
            final JSONObject objectJSON = new JSONObject(json);
            // gviz writes an empty cell as null: each becomes {"v":null}, whose "v" reads "null"
            JSONArray rows = objectJSON.optJSONArray("rows");
            for (int i = 0; rows != null && i < rows.length(); i++) {
                JSONArray cells = rows.getJSONObject(i).getJSONArray("c");
                for (int j = 0; j < cells.length(); j++) {
                    if (cells.isNull(j)) {
                        cells.put(j, new JSONObject().put("v", JSONObject.NULL));
                    }
                }
            }
            callback.onJsonLoaded(objectJSON);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "Data Didn't Load due to connection failure! Please check your internet and Try Again"
                    , Toast.LENGTH_SHORT).show();
        }
        // Dismissed on success and on either failure path, after the callback runs.
        this.progressDialog.dismiss();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchUrl((String) params[0]);
    }

    @Override
    protected void onPostExecute(Object o) {
        parseResult((String) o);
    }

    @Override
    protected void onPreExecute() {
        this.progressDialog = new MaterialDialog.Builder(activity).content("loading...").progress(true, 0).show();
    }

    }
