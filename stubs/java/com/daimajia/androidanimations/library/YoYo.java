package com.daimajia.androidanimations.library;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Stand-in for com.daimajia.androidanimations.library.YoYo, the entry point of the
 * AndroidViewAnimations library, as CutOffLists uses it:
 * {@code YoYo.with(technique).duration(millis).playOn(view)} plays the kind of animation on the
 * view. It hands on to framework view animation.
 */
public class YoYo {
    private YoYo() {
    }

    /**
     * Starts describing an animation of the given kind.
     */
    public static AnimationComposer with(Techniques technique) {
        return new AnimationComposer(technique);
    }

    /**
     * An animation being described: its kind and how long it runs.
     */
    public static class AnimationComposer {
        private final Techniques technique;
        private long duration = 1000;

        private AnimationComposer(Techniques technique) {
            this.technique = technique;
        }

        /**
         * Sets how long it runs, in milliseconds.
         */
        public AnimationComposer duration(long duration) {
            this.duration = duration;
            return this;
        }

        /**
         * Plays the animation on the view.
         */
        public void playOn(View target) {
            Animation animation;
            switch (technique) {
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
}
