/* Stand-in for the support library's compat activity under its shrunk name
 * android.support.v7.app.c, on the framework Activity: e() is the delegate that sets a Toolbar as
 * the action bar (a(Toolbar)) and gives the bar (a()), whose a() hides the bar's own title and
 * a(boolean) shows home as up; d() is the fragment manager. */
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;
import android.support.v4.app.m;
import android.widget.Toolbar;

public class c extends Activity {
    private final Delegate delegate = new Delegate();

    public Delegate e() {
        return delegate;
    }

    public m d() {
        return new m(getFragmentManager());
    }

    public class Delegate {
        public void a(Toolbar toolbar) {
            setActionBar(toolbar);
        }

        public Bar a() {
            return new Bar(getActionBar());
        }
    }

    public static class Bar {
        private final ActionBar bar;

        Bar(ActionBar bar) {
            this.bar = bar;
        }

        public void a() {
            bar.setDisplayShowTitleEnabled(false);
        }

        public void a(boolean showHomeAsUp) {
            bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
        }
    }
}
