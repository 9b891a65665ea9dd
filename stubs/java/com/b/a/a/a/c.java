package com.b.a.a.a;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for a modal-dialog builder (NiftyDialogBuilder, obfuscated), as ClassesOfferList
 * uses it: a title, a divider, a message and one button on a coloured panel, each colour given
 * as a "#rrggbb" text, with an entry effect. It is a framework android.app.Dialog.
 */
public class c extends Dialog {
    private final LinearLayout panel;
    private final TextView title;
    private final View divider;
    private final TextView message;
    private final Button button;
    private int duration;
    private b effect;

    private c(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setPadding(pad, pad, pad, pad);
        title = new TextView(context);
        title.setTextSize(20);
        divider = new View(context);
        message = new TextView(context);
        message.setPadding(0, pad, 0, pad);
        button = new Button(context);
        button.setVisibility(View.GONE);
        panel.addView(title);
        panel.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
        panel.addView(message);
        panel.addView(button);
        setContentView(panel);
    }

    /**
     * Gives a dialog for the context (getInstance).
     */
    public static c a(Context context) {
        return new c(context);
    }

    /**
     * Sets the title (withTitle).
     */
    public c a(CharSequence text) {
        title.setText(text);
        return this;
    }

    /**
     * Sets the title's colour (withTitleColor).
     */
    public c b(String color) {
        title.setTextColor(Color.parseColor(color));
        return this;
    }

    /**
     * Sets the colour of the line under the title (withDividerColor).
     */
    public c a(String color) {
        divider.setBackgroundColor(Color.parseColor(color));
        return this;
    }

    /**
     * Sets the message (withMessage).
     */
    public c b(CharSequence text) {
        message.setText(text);
        return this;
    }

    /**
     * Sets the message's colour (withMessageColor).
     */
    public c c(String color) {
        message.setTextColor(Color.parseColor(color));
        return this;
    }

    /**
     * Sets the panel's colour (withDialogColor).
     */
    public c d(String color) {
        panel.setBackgroundColor(Color.parseColor(color));
        return this;
    }

    /**
     * Sets how long the entry effect runs, in milliseconds (withDuration).
     */
    public c a(int duration) {
        this.duration = duration;
        return this;
    }

    /**
     * Sets the entry effect (withEffect).
     */
    public c a(b effect) {
        this.effect = effect;
        return this;
    }

    /**
     * Sets the button's text and shows the button (withButton1Text).
     */
    public c c(CharSequence text) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Sets whether a tap outside closes the dialog (isCancelableOnTouchOutside).
     */
    public c a(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    /**
     * Sets what a press of the button does (setButton1Click).
     */
    public c a(View.OnClickListener listener) {
        button.setOnClickListener(listener);
        return this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (effect == b.Shake) {
            TranslateAnimation shake = new TranslateAnimation(0, 10 * getContext().getResources()
                    .getDisplayMetrics().density, 0, 0);
            shake.setInterpolator(new CycleInterpolator(5));
            shake.setDuration(duration);
            panel.startAnimation(shake);
        }
    }
}
