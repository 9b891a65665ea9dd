/*
 * Holds two Strings, such as a college code and its name, read back with getFirst and getSecond.
 */
package com.torvonia.apps.pencils99.CommonFiles.model;

public class StringPair {
    private String first;
    private String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }
}
