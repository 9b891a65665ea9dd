package com.afollestad.materialdialogs;

/**
 * Stand-in for Material Dialogs' DialogAction under its obfuscated name: which button of a
 * {@link f} was pressed, handed to the {@link f.j} callbacks.
 */
public enum b {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
