package android.support.v7.app;

/**
 * Stand-in for the support library's ActionBarActivity: the older activity base, which the code
 * uses exactly as {@link AppCompatActivity} (getSupportActionBar() for the action bar).
 */
public class ActionBarActivity extends AppCompatActivity {
}
