/* Stand-in for the support library's NotificationCompat under its shrunk name
 * android.support.v4.app.aa: aa.d is the builder (field d the content intent, field F the
 * notification whose defaults, flags and content view the built one carries). */
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class aa {
    public static class d {
        private final Notification.Builder builder;
        public PendingIntent d;
        public final Notification F = new Notification();

        public d(Context context) {
            builder = new Notification.Builder(context);
        }

        public d a(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public d b(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public d b(int flag) {
            F.flags |= flag;
            return this;
        }

        public d a(int smallIcon) {
            builder.setSmallIcon(smallIcon);
            return this;
        }

        public Notification a() {
            Notification notification = builder.setContentIntent(d).build();
            notification.defaults |= F.defaults;
            notification.flags |= F.flags;
            if (F.contentView != null) {
                notification.contentView = F.contentView;
            }
            return notification;
        }
    }
}
