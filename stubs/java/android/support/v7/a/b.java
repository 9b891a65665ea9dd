package android.support.v7.a;

import android.support.v7.app.AppCompatActivity;

/**
 * Stand-in for the support library's ActionBarActivity under its obfuscated name: the older
 * activity base, which the code uses exactly as {@link AppCompatActivity} (getSupportActionBar()
 * for the action bar).
 */
public class b extends AppCompatActivity {
}
