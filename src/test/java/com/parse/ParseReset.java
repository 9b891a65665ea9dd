package com.parse;

/** Test-only: Parse can be initialized once per process; each Robolectric test makes a new Application. */
public class ParseReset {

    /** Forgets the Parse set-up of an earlier test, so that the new Application can initialize Parse again. */
    public static void forNewApplication() {
        if (Parse.isInitialized()) {
            Parse.destroy();
        }
    }
}
