/* Stand-in for Gson's TypeToken under its shrunk name com.google.a.c.a: an anonymous subclass
 * keeps its type argument in field b. */
package com.google.a.c;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class a<T> {
    public final Type b;

    protected a() {
        b = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
