package com.a.a.a;

/**
 * Stand-in for the animation kinds of a view-animation library (AndroidViewAnimations'
 * Techniques, obfuscated), played by {@link c_2}. The code names only SlideInRight.
 */
public enum b_2 {
    SlideInRight
}
