package com.github.johnpersano.supertoasts.util;

import com.github.johnpersano.supertoasts.SuperToast;

/**
 * Stand-in for com.github.johnpersano.supertoasts.util.Style, the style of the SuperToasts library:
 * the code picks one with {@link #getStyle(int, SuperToast.Animations)} and passes it to
 * SuperActivityToast. The toast stand-in shows a framework toast, so a style carries nothing.
 */
public class Style {
    private Style() {
    }

    /**
     * Gives the style numbered style (a colour scheme) with the given animation.
     */
    public static Style getStyle(int style, SuperToast.Animations animation) {
        return new Style();
    }
}
