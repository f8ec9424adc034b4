/* Stand-in for the multidex support library's Application (shrunk name android.support.b.b):
 * the JVM host needs no multidex, so it is the framework Application. */
package android.support.b;

import android.app.Application;

public class b extends Application {
}
