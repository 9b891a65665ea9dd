/*
 * A web view that tells an optional listener when the user scrolls to the bottom of its content.
 * All constructors chain to the three-argument one, so the view can be created in code or inflated
 * from a layout.
 */
package com.torvonia.apps.pencils99.NotificationNew;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

public class ObservableWebview extends WebView {
    public interface OnBottomReachedListener {
        void onBottomReached(View webView);
    }

    /**
     * Public and set directly; while it is null, scroll events are only passed on.
     */
    public OnBottomReachedListener scrollListener = null;
    /**
     * With a threshold of zero, the callback fires only when no content remains below the view.
     * The content height, in CSS pixels, is scaled to screen pixels first. For example, scaled
     * content 2000, height 800 and t 1200 gives 0 and fires; t 1100 gives 100 and does not.
     */
    private int bottomThreshold = 0;

    public ObservableWebview(Context context) {
        this(context, null);
    }

    public ObservableWebview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ObservableWebview(Context context, AttributeSet attrs, int defaultStyleId) {
        super(context, attrs, defaultStyleId);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Notify the listener once the remaining content below the viewport is within the threshold
        if (scrollListener != null
                && (getContentHeight() * getScale() - (getHeight() + t)) <= bottomThreshold) {
            scrollListener.onBottomReached(this);
        }
        // The callback runs first, then the normal scroll handling. It fires on every scroll
        // change within the threshold, not just the first.
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
