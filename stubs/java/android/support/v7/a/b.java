package android.support.v7.a;

/**
 * Stand-in for the support library's ActionBarActivity under its obfuscated name: the older
 * activity base, which the code uses exactly as {@link e} (g() for the action bar).
 */
public class b extends e {
}
