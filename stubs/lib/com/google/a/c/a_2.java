/* Stand-in for Gson's TypeToken as called under its second shrunk name: the type argument is in
 * field b_3. */
package com.google.a.c;

import java.lang.reflect.Type;

public class a_2<T> extends a<T> {
    public final Type b_3 = b;
}
