/*
 * ListView that installs its own scroll listener at construction and derives a coarse scroll
 * direction from it. The caller's setOnScrollListener is redirected into a field, and the internal
 * listener forwards every onScroll and onScrollStateChanged to it, so a caller-supplied listener
 * still receives events. When a ScrollDetectListener is set, each onScroll compares the first
 * visible position and its top offset with the previous call and fires one direction callback.
 */
package com.torvonia.apps.pencils99.HangoutNew.HangoutListview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class HangoutListview extends ListView {

    /**
     * The caller's listener; the one actually registered on the base class is the internal
     * listener.
     */
    private OnScrollListener scrollListener;
    private ScrollDetectListener detectListener;
    private int savedScroll = 0;

    public HangoutListview(Context context) {
        super(context);
        initScrollListener(context, null, null);
    }

    public HangoutListview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollListener(context, attrs, null);
    }

    public HangoutListview(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
        initScrollListener(context, attrs, defStyle);
    }


    private void attachScrollListener() {
        // Calls super so that the override below does not store the internal listener in
        // scrollListener.
        super.setOnScrollListener(new OnScrollListener() {
            // Both start at zero, so the first onScroll compares against item 0 with top 0.
            private int lastTop;
            private int lastFirstVisible;

            // Direction comes from the first visible item's index and, within the same item, from
            // its top offset; a higher top means the content moved down, reported as scrolling up.
            // Coming back to the first item from a later one is reported as the top.
            private void handleScroll(AbsListView view, int firstVisibleItem) {
                View firstChild = view.getChildAt(0);
                // An empty list has no child, so its top counts as 0.
                int top = firstChild == null ? 0 : firstChild.getTop();
                if (firstVisibleItem == lastFirstVisible) {
                    if (top > lastTop) {
                        detectListener.onScrollUp();
                    } else if (top < lastTop) {
                        detectListener.onScrollDown();
                    } else if (top == lastTop) {
                        detectListener.onScrollIdle();
                    } else if (firstVisibleItem == 0) {
                        detectListener.onScrollTop();
                    }
                } else if (firstVisibleItem == 0) {
                    detectListener.onScrollTop();
                } else if (firstVisibleItem < lastFirstVisible) {
                    detectListener.onScrollUp();
                } else if (firstVisibleItem == lastFirstVisible) {
                    detectListener.onScrollIdle();
                } else if (firstVisibleItem > lastFirstVisible) {
                    detectListener.onScrollDown();
                }

                // Saved after every call, whichever callback fired, so the next event compares
                // against this one.
                lastTop = top;
                lastFirstVisible = firstVisibleItem;
            }

            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                if (scrollListener != null) {
                    // publish event to real OnScrollListener if there's one
                    scrollListener.onScroll(view, firstVisibleItem,
                            visibleItemCount, totalItemCount);
                }

                // Without a detect listener the direction state is not updated, so lastTop and
                // lastFirstVisible keep their old values until one is set.
                if (detectListener != null) {
                    handleScroll(view, firstVisibleItem);
                }
            }

            // State changes are only forwarded, and direction detection ignores them.
            public void onScrollStateChanged(AbsListView view,
                                             int scrollState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }

            }
        });
    }

    /**
     * The context, attributes and style are not used; this only attaches the internal listener.
     */
    private void initScrollListener(Context context, AttributeSet attrs,
                                    Integer defStyle) {
        attachScrollListener();
    }

    /**
     * Can be set or replaced at any time; null stops the direction callbacks.
     */
    public void setOnDetectScrollListener(
            ScrollDetectListener onDetectScrollListener) {
        this.detectListener = onDetectScrollListener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

}
