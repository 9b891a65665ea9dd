package com.afollestad.materialdialogs;

/**
 * Stand-in for Material Dialogs' DialogAction: which button of a {@link MaterialDialog} was
 * pressed, handed to its {@link MaterialDialog.SingleButtonCallback}s.
 */
public enum DialogAction {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
