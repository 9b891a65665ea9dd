package android.support.v4.app;

/**
 * Stand-in for the support library's FragmentTransaction (the code never names the type), as
 * MainIntro chains it: {@link #replace} and {@link #commit}. It hands on to
 * android.app.FragmentTransaction.
 */
public class FragmentTransaction {
    private final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /**
     * Puts the fragment in the container in place of whatever it holds; into an empty container
     * this is the same as adding it.
     */
    public FragmentTransaction replace(int containerViewId, l fragment) {
        transaction.replace(containerViewId, fragment);
        return this;
    }

    /**
     * Schedules the transaction.
     */
    public int commit() {
        return transaction.commit();
    }
}
