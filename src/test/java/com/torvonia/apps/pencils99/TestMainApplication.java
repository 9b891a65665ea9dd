package com.torvonia.apps.pencils99;

import com.parse.ParseReset;

/**
 * The Application of every test (src/test/resources/robolectric.properties): the app's own, run
 * against the stand-in servers, with Parse set up afresh for each test.
 */
public class TestMainApplication extends MainApplication {

    @Override
    public void onCreate() {
        Screens.standIns();
        ParseReset.forNewApplication();
        super.onCreate();
    }
}
