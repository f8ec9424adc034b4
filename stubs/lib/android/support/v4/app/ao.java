/* Stand-in for the support library's ShareCompat under its shrunk name android.support.v4.app.ao:
 * ao.a_2 is the share intent builder, whose a() starts a chooser (titled by field a) for an
 * ACTION_SEND intent of the given type and text. */
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;

public class ao {
    public static class a_2 {
        private final Activity activity;
        private final Intent intent = new Intent(Intent.ACTION_SEND);
        public CharSequence a;

        private a_2(Activity activity) {
            this.activity = activity;
        }

        public static a_2 a(Activity activity) {
            return new a_2(activity);
        }

        public a_2 a(String type) {
            intent.setType(type);
            return this;
        }

        public a_2 a(CharSequence text) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
            return this;
        }

        public void a() {
            activity.startActivity(Intent.createChooser(intent, a));
        }
    }
}
