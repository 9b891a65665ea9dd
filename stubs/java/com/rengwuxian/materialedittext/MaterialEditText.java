package com.rengwuxian.materialedittext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Stand-in for com.rengwuxian.materialedittext.MaterialEditText, an EditText with a helper line
 * (SignUp sets "invalid number" under the mobile field and hides it again). The helper text is
 * kept; it is drawn by nothing.
 */
public class MaterialEditText extends EditText {
    private CharSequence helperText;
    private boolean helperTextAlwaysShown;

    public MaterialEditText(Context context) {
        super(context);
    }

    public MaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHelperText(CharSequence helperText) {
        this.helperText = helperText;
    }

    public void setHelperTextAlwaysShown(boolean helperTextAlwaysShown) {
        this.helperTextAlwaysShown = helperTextAlwaysShown;
    }
}
