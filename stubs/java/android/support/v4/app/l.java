package android.support.v4.app;

/**
 * Stand-in for the support library's Fragment, under its obfuscated name, over the framework
 * android.app.Fragment. MainIntro's pages extend it and use the framework Fragment's own members
 * (onCreateView, setArguments, getArguments, getActivity, getResources, getFragmentManager).
 */
public class l extends android.app.Fragment {
}
