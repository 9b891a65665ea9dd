package com.gitonway.lee.niftymodaldialogeffects.lib;

/**
 * Stand-in for com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype, the effect kinds of the
 * NiftyDialogEffects modal-dialog library: how a {@link NiftyDialogBuilder} dialog comes in. The
 * code names only Shake.
 */
public enum Effectstype {
    Shake
}
