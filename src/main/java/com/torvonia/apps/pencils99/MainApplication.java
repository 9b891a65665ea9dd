package com.torvonia.apps.pencils99;

import android.app.Application;

import com.parse.FindCallback;
import com.parse.Parse;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.List;

/**
 * The app's Application: sets up Parse with its local datastore, then fetches the Parse classes the
 * screens read only from the local datastore (Streams, Constants) and pins them there.
 */
public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(System.getProperty("pencils99.parse.appId", "YOUR_APPLICATION_ID"))
                .server(System.getProperty("pencils99.parse.server", "https://YOUR_PARSE_SERVER/parse/"))
                .enableLocalDataStore()
                .build());
        pinFromServer("Streams");
        pinFromServer("Constants");
    }

    private void pinFromServer(String className) {
        ParseQuery.getQuery(className).findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if (e == null) {
                    ParseObject.pinAllInBackground(objects);
                }
            }
        });
    }
}
