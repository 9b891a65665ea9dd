package com.snappydb;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for com.snappydb.b, the store's factory: b.a(context, name) opens the database kept in
 * the folder getFilesDir()/name, creating it when missing.
 */
public class b {

    public static a a(Context context, String name) throws d {
        File folder = new File(context.getFilesDir(), name);
        if (!folder.isDirectory() && !folder.mkdirs())
            throw new d("Could not create the database folder " + folder);
        return new a(folder);
    }
}
