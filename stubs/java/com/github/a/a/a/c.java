package com.github.a.a.a;

/**
 * Stand-in for the style of the toast library (Style, obfuscated): the code picks one with
 * {@link #a(int, com.github.a.a.d.a)} and passes it to com.github.a.a.c. The toast stand-in
 * shows a framework toast, so a style carries nothing.
 */
public class c {
    private c() {
    }

    /**
     * Gives the style numbered style (a colour scheme) with the given animation (getStyle).
     */
    public static c a(int style, com.github.a.a.d.a animation) {
        return new c();
    }
}
