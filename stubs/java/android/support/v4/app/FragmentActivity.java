package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the support library's FragmentActivity under its plain name. No code of the app
 * uses it; it only lets javac resolve the overloads of Glide 3.7.0's Glide.with(...), so it is
 * empty. The app's activity bases do not extend it, so Glide takes them as plain Activities.
 */
public class FragmentActivity extends Activity {
}
