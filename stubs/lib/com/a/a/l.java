/* Stand-in for Volley's RequestQueue under its shrunk name com.a.a.l: hands on to
 * com.android.volley.RequestQueue. */
package com.a.a;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public class l {
    public final RequestQueue queue;

    public l(RequestQueue queue) {
        this.queue = queue;
    }

    public void a(Request<?> request) {
        queue.add(request);
    }
}
