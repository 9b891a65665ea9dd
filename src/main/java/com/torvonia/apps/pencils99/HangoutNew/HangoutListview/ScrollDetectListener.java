/*
 * Callbacks HangoutListview fires for the scroll direction it infers on each scroll event.
 */
package com.torvonia.apps.pencils99.HangoutNew.HangoutListview;

public interface ScrollDetectListener {
    void onScrollUp();

    void onScrollDown();

    void onScrollIdle();

    void onScrollTop();
}
