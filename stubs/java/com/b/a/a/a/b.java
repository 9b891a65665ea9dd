package com.b.a.a.a;

/**
 * Stand-in for the effect kinds of a modal-dialog library (NiftyDialogEffects' Effectstype,
 * obfuscated): how a {@link c} dialog comes in. The code names only Shake.
 */
public enum b {
    Shake
}
