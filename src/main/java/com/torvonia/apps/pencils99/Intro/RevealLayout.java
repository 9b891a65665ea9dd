package com.torvonia.apps.pencils99.Intro;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.FrameLayout;

/**
 * A frame whose content can be hidden at once and then revealed in a circle growing from its
 * centre.
 */
public class RevealLayout extends FrameLayout {

    public RevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Hides or shows the content at once, without animation. */
    public void setContentShown(boolean shown) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /** Shows the content with a circular reveal from the centre. */
    public void show() {
        setContentShown(true);
        if (!isAttachedToWindow()) {
            return;
        }
        float radius = (float) Math.hypot(getWidth(), getHeight()) / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewAnimationUtils.createCircularReveal(child, child.getWidth() / 2, child.getHeight() / 2,
                    0, radius).start();
        }
    }
}
