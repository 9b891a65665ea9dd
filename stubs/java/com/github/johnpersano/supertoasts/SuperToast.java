package com.github.johnpersano.supertoasts;

/**
 * Stand-in for com.github.johnpersano.supertoasts.SuperToast, the toast class of the SuperToasts
 * library. The code uses only its animation kinds, {@link Animations}, to pick a style.
 */
public class SuperToast {

    /**
     * How a toast comes and goes; the code names only POPUP.
     */
    public enum Animations {
        POPUP
    }
}
