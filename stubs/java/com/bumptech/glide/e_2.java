package com.bumptech.glide;

import android.app.Activity;
import android.widget.ImageView;

/**
 * Stand-in for com.bumptech.glide.e_2, Glide under an obfuscated name, used as
 * e_2.a(activity).a(url).a(imageView) (MainFYJCCollegeListTrial, SecondActivity): a(Activity) is
 * with, a(String) is load, a(ImageView) is into. Each hands on to the real Glide.
 */
public class e_2 {
    private final RequestManager manager;
    private DrawableTypeRequest<String> request;

    private e_2(RequestManager manager) {
        this.manager = manager;
    }

    public static e_2 a(Activity activity) {
        return new e_2(Glide.with(activity));
    }

    public e_2 a(String url) {
        request = manager.load(url);
        return this;
    }

    public void a(ImageView view) {
        request.into(view);
    }
}
