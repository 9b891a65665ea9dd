package com.github.a.a;

/**
 * Stand-in for the toast class of the same toast library (SuperToast-like, obfuscated). The
 * code uses only its animation kinds, {@link a}, to pick a style.
 */
public class d {

    /**
     * How a toast comes and goes (Animations); the code names only POPUP.
     */
    public enum a {
        POPUP
    }
}
