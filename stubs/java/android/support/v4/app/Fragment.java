package android.support.v4.app;

/**
 * Stand-in for the support library's Fragment under its plain name. No code of the app uses it;
 * it only lets javac resolve the overloads of Glide 3.7.0's Glide.with(...), so it is empty.
 */
public class Fragment extends android.app.Fragment {
}
