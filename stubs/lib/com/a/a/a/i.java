/* Stand-in for Volley's StringRequest under its shrunk name com.a.a.a.i: a GET request handed on
 * to com.android.volley.toolbox.StringRequest. Characters a URL may not hold (spaces, quotes) go
 * out percent-encoded, as Android's HTTP stack sends them. */
package com.a.a.a;

import android.net.Uri;

import com.a.a.m;
import com.android.volley.toolbox.StringRequest;

public class i extends StringRequest {
    public i(String url, final m.b<String> listener, final m.a errorListener) {
        super(Method.GET, Uri.encode(url, ":/?&=%#+,;@$[]"), listener::a, error -> errorListener.a());
    }

    public i(String url, m.b<String> listener, m.a errorListener, byte unused) {
        this(url, listener, errorListener);
    }
}
