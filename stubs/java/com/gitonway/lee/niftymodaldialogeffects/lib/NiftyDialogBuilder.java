package com.gitonway.lee.niftymodaldialogeffects.lib;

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
 * Stand-in for com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder, the dialog
 * builder of the NiftyDialogEffects library, as ClassesOfferList uses it: a title, a divider, a
 * message and one button on a coloured panel, each colour given as a "#rrggbb" text, with an entry
 * effect. It is a framework android.app.Dialog.
 */
public class NiftyDialogBuilder extends Dialog {
    private final LinearLayout panel;
    private final TextView title;
    private final View divider;
    private final TextView message;
    private final Button button;
    private int duration;
    private Effectstype effect;

    private NiftyDialogBuilder(Context context) {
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
     * Gives a dialog for the context.
     */
    public static NiftyDialogBuilder getInstance(Context context) {
        return new NiftyDialogBuilder(context);
    }

    /**
     * Sets the title.
     */
    public NiftyDialogBuilder withTitle(CharSequence text) {
        title.setText(text);
        return this;
    }

    /**
     * Sets the title's colour.
     */
    public NiftyDialogBuilder withTitleColor(String color) {
        title.setTextColor(Color.parseColor(color));
        return this;
    }

    /**
     * Sets the colour of the line under the title.
     */
    public NiftyDialogBuilder withDividerColor(String color) {
        divider.setBackgroundColor(Color.parseColor(color));
        return this;
    }

    /**
     * Sets the message.
     */
    public NiftyDialogBuilder withMessage(CharSequence text) {
        message.setText(text);
        return this;
    }

    /**
     * Sets the message's colour.
     */
    public NiftyDialogBuilder withMessageColor(String color) {
        message.setTextColor(Color.parseColor(color));
        return this;
    }

    /**
     * Sets the panel's colour.
     */
    public NiftyDialogBuilder withDialogColor(String color) {
        panel.setBackgroundColor(Color.parseColor(color));
        return this;
    }

    /**
     * Sets how long the entry effect runs, in milliseconds.
     */
    public NiftyDialogBuilder withDuration(int duration) {
        this.duration = duration;
        return this;
    }

    /**
     * Sets the entry effect.
     */
    public NiftyDialogBuilder withEffect(Effectstype effect) {
        this.effect = effect;
        return this;
    }

    /**
     * Sets the button's text and shows the button.
     */
    public NiftyDialogBuilder withButton1Text(CharSequence text) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Sets whether a tap outside closes the dialog.
     */
    public NiftyDialogBuilder isCancelableOnTouchOutside(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    /**
     * Sets what a press of the button does.
     */
    public NiftyDialogBuilder setButton1Click(View.OnClickListener listener) {
        button.setOnClickListener(listener);
        return this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (effect == Effectstype.Shake) {
            TranslateAnimation shake = new TranslateAnimation(0, 10 * getContext().getResources()
                    .getDisplayMetrics().density, 0, 0);
            shake.setInterpolator(new CycleInterpolator(5));
            shake.setDuration(duration);
            panel.startAnimation(shake);
        }
    }
}
