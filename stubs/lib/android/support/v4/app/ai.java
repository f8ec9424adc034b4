/* Stand-in for the support library's NotificationManagerCompat under its shrunk name
 * android.support.v4.app.ai: a() cancels all of the app's notifications. */
package android.support.v4.app;

import android.app.NotificationManager;
import android.content.Context;

public class ai {
    private final NotificationManager manager;

    private ai(NotificationManager manager) {
        this.manager = manager;
    }

    public static ai a(Context context) {
        return new ai((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    public void a() {
        manager.cancelAll();
    }
}
