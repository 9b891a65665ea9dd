package android.support.v4.app;

/**
 * Stand-in for the support library's FragmentManager (the code never names the type). It is what
 * {@link m#getSupportFragmentManager()} gives; MainIntro calls {@link #beginTransaction()} on it,
 * and com.fourmob's DatePickerDialog receives it. It hands on to the framework's android.app.FragmentManager.
 */
public class FragmentManager {
    private final android.app.FragmentManager manager;

    FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    /**
     * Starts a transaction.
     */
    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(manager.beginTransaction());
    }

    /**
     * Gives the framework fragment manager underneath, for other stand-ins (a dialog fragment
     * shown through this manager).
     */
    public android.app.FragmentManager getFragmentManager() {
        return manager;
    }
}
