/* Stand-in for the support library's FragmentManager under its shrunk name android.support.v4.app.m:
 * the framework fragment manager. */
package android.support.v4.app;

import android.app.FragmentManager;

public class m {
    final FragmentManager manager;

    public m(FragmentManager manager) {
        this.manager = manager;
    }
}
