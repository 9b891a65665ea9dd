package android.support.v4.app;

/**
 * Stand-in for the support library's FragmentTransaction (the code never names the type), as
 * MainIntro chains it: {@code a(String)}, then {@code a(int, l)}, then {@code a()}. It hands on to
 * android.app.FragmentTransaction.
 */
public class FragmentTransaction {
    private final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /**
     * Puts this transaction on the back stack (addToBackStack), so Back undoes it.
     */
    public FragmentTransaction a(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    /**
     * Puts the fragment in the container in place of whatever it holds (replace); into an empty
     * container this is the same as adding it.
     */
    public FragmentTransaction a(int containerViewId, l fragment) {
        transaction.replace(containerViewId, fragment);
        return this;
    }

    /**
     * Schedules the transaction (commit).
     */
    public int a() {
        return transaction.commit();
    }
}
