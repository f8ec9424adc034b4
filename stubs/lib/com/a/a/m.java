/* Stand-in for Volley's Response under its shrunk name com.a.a.m: the listener interfaces the
 * app implements. The error listener is called under two names, a and a_2; a_2 is a. */
package com.a.a;

public class m {
    public interface b<T> {
        void a(T response);
    }

    public interface a {
        void a();
    }

    public interface a_2 extends a {
    }
}
