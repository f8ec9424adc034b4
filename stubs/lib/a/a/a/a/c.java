/* Stand-in for the crash-reporting kit loader (shrunk name a.a.a.a.c), a service that is not
 * rebuilt: starting it with kits does nothing. */
package a.a.a.a;

import android.content.Context;

public class c {
    public static c a(Context context, Object... kits) {
        return new c();
    }
}
