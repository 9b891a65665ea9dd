package com.a.a.a;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Stand-in for a view-animation library's entry point (YoYo, obfuscated), as CutOffLists uses
 * it: {@code c_2.a(kind).a(millis).a(view)} plays the kind of animation on the view. It hands on
 * to framework view animation.
 */
public class c_2 {
    private final b_2 kind;
    private long duration = 1000;

    private c_2(b_2 kind) {
        this.kind = kind;
    }

    /**
     * Starts describing an animation of the given kind (with).
     */
    public static c_2 a(b_2 kind) {
        return new c_2(kind);
    }

    /**
     * Sets how long it runs, in milliseconds (duration).
     */
    public c_2 a(long duration) {
        this.duration = duration;
        return this;
    }

    /**
     * Plays the animation on the view (playOn).
     */
    public void a(View target) {
        Animation animation;
        switch (kind) {
            case SlideInRight:
            default:
                // From one parent width to the right to the view's own place.
                animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1f,
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 0f);
                break;
        }
        animation.setDuration(duration);
        target.startAnimation(animation);
    }
}
