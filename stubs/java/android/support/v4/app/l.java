package android.support.v4.app;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's Fragment, under its obfuscated name, over the framework
 * android.app.Fragment. MainIntro's pages extend it: they override {@link #a} to build their
 * view and call {@link #g}, {@link #i}, {@link #j}, {@link #k} and {@link #l}.
 */
public class l extends android.app.Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    /**
     * Builds the fragment's view (onCreateView); subclasses override it. No view by default.
     */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /**
     * Sets the arguments (setArguments).
     */
    public void g(Bundle args) {
        setArguments(args);
    }

    /**
     * Gives the arguments (getArguments).
     */
    public Bundle i() {
        return getArguments();
    }

    /**
     * Gives the activity this fragment is attached to (getActivity).
     */
    public Activity j() {
        return getActivity();
    }

    /**
     * Gives the resources of the attached activity (getResources).
     */
    public Resources k() {
        return getResources();
    }

    /**
     * Gives the fragment manager this fragment was added with (getFragmentManager).
     */
    public FragmentManager l() {
        return new FragmentManager(getFragmentManager());
    }
}
