package com.torvonia.apps.pencils99.CommonFiles;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose height is always set to its measured width, so it is drawn as a square.
 */

public class SquareImageView extends ImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The parent measures first so getMeasuredWidth() holds this pass's width; the height is
        // then overwritten with that same width.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //main logic to make square
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
