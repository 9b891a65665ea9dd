package com.snappydb;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for com.snappydb.DBFactory, the store's factory: DBFactory.open(context, name) opens
 * the database kept in the folder getFilesDir()/name, creating it when missing.
 */
public class DBFactory {

    public static DB open(Context context, String name) throws SnappydbException {
        File folder = new File(context.getFilesDir(), name);
        if (!folder.isDirectory() && !folder.mkdirs())
            throw new SnappydbException("Could not create the database folder " + folder);
        return new DB(folder);
    }
}
