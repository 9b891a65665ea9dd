/*
 * Holds a context and reports no connection: isConnected always returns false.
 */
package com.torvonia.apps.pencils99.CommonFiles;

import android.content.Context;

public class ConnectionStub {
    final Context context;

    public ConnectionStub(Context context) {
        this.context = context;
    }

    public boolean isConnected(){
        return false;
    }
}
