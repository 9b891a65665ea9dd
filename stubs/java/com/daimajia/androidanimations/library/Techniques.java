package com.daimajia.androidanimations.library;

/**
 * Stand-in for com.daimajia.androidanimations.library.Techniques, the animation kinds of the
 * AndroidViewAnimations library, played by {@link YoYo}. The code names only SlideInRight.
 */
public enum Techniques {
    SlideInRight
}
