package android.support.v4.app;

/**
 * Stand-in for the support library's FragmentManager (its obfuscated name is not seen in the
 * code; q is this stand-in's own). It is what {@link m#f()} and {@link l#l()} give; the code
 * calls {@link #a()} on it, and com.fourmob's DatePickerDialog receives it. It hands on to the
 * framework's android.app.FragmentManager.
 */
public class q {
    private final android.app.FragmentManager manager;

    q(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    /**
     * Starts a transaction (beginTransaction).
     */
    public w a() {
        return new w(manager.beginTransaction());
    }

    /**
     * Gives the framework fragment manager underneath, for other stand-ins (a dialog fragment
     * shown through this manager).
     */
    public android.app.FragmentManager getFragmentManager() {
        return manager;
    }
}
