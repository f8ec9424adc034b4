/* Stand-in for the support library's AppCompatActivity, on the framework Activity: its delegate
 * sets a Toolbar as the action bar and gives the bar; the fragment manager is the framework's. */
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.m;
import android.widget.Toolbar;

public class AppCompatActivity extends Activity {
    private final Delegate delegate = new Delegate();

    public Delegate getDelegate() {
        return delegate;
    }

    public m getSupportFragmentManager() {
        return new m(getFragmentManager());
    }

    public class Delegate {
        public void setSupportActionBar(Toolbar toolbar) {
            setActionBar(toolbar);
        }

        public ActionBar getSupportActionBar() {
            return new ActionBar(getActionBar());
        }
    }

    public static class ActionBar {
        private final android.app.ActionBar bar;

        ActionBar(android.app.ActionBar bar) {
            this.bar = bar;
        }

        public void setDisplayShowTitleEnabled(boolean showTitle) {
            bar.setDisplayShowTitleEnabled(showTitle);
        }

        public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
            bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
        }
    }
}
