/* Stand-in for Volley's toolbox entry point under its shrunk name com.a.a.a.j: one request queue
 * per application (a new application stops the last one's), from com.android.volley.toolbox.Volley. */
package com.a.a.a;

import android.content.Context;

import com.a.a.l;
import com.android.volley.toolbox.Volley;

public class j {
    private static l queue;
    private static Context owner;

    public static synchronized l a(Context context) {
        Context application = context.getApplicationContext();
        if (queue == null || owner != application) {
            if (queue != null) {
                queue.queue.stop();
            }
            queue = new l(Volley.newRequestQueue(application));
            owner = application;
        }
        return queue;
    }
}
