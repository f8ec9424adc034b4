/* Stand-in for the support library's AppCompatActivity: the compat activity c under its full name. */
package android.support.v7.app;

public class AppCompatActivity extends c {
}
