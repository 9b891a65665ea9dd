package android.support.v7.app;

/**
 * Stand-in for the support library's ActionBar, as {@link AppCompatActivity#getSupportActionBar()}
 * gives it: the code sets its title and subtitle. It hands on to the activity's
 * android.app.ActionBar.
 */
public class ActionBar {
    private final android.app.ActionBar bar;

    protected ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void setTitle(CharSequence title) {
        bar.setTitle(title);
    }

    public void setSubtitle(CharSequence subtitle) {
        bar.setSubtitle(subtitle);
    }
}
