package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the support library's FragmentActivity, under its obfuscated name. MainIntro
 * extends it, and through the activity base (android.support.v7.app.AppCompatActivity) SignUp
 * uses it too; the members they use are {@link #getSupportFragmentManager()} and
 * Back. Fragments run on the framework's
 * own fragment manager.
 */
public class m extends Activity {

    /**
     * Gives this activity's fragment manager.
     */
    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }

    /**
     * Back first undoes the last transaction put on the back stack, as a FragmentActivity does;
     * with none left it goes on to the framework's Back (which finishes the activity).
     */
    @Override
    public void onBackPressed() {
        if (!getFragmentManager().popBackStackImmediate()) {
            super.onBackPressed();
        }
    }
}
