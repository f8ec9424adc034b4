/* Stand-in for the support library's permission compat (ContextCompat/ActivityCompat) under its
 * shrunk name android.support.v4.app.a: a(Context, String) checks a permission, a(Activity,
 * String[]) asks for them with request code 2. */
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

public class a_2 {
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    public static void a(Activity activity, String[] permissions) {
        activity.requestPermissions(permissions, 2);
    }
}
