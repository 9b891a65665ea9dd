package com.rengwuxian.materialedittext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Stand-in for com.rengwuxian.materialedittext.MaterialEditText, an EditText with a helper line
 * (SignUp sets "invalid number" under the mobile field and hides it again). The helper line is
 * shown as the field's error text; an empty one hides it.
 */
public class MaterialEditText extends EditText {
    public MaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHelperText(CharSequence helperText) {
        setError(helperText == null || helperText.length() == 0 ? null : helperText);
    }

    public void setHelperTextAlwaysShown(boolean helperTextAlwaysShown) {
    }
}
