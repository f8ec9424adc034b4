/* Stand-in for Universal Image Loader's ImageLoader under its shrunk name com.b.a.b.d: hands on to
 * com.nostra13.universalimageloader.core.ImageLoader. */
package com.b.a.b;

import com.nostra13.universalimageloader.core.ImageLoader;

public class d_2 {
    private static final d_2 INSTANCE = new d_2();

    public static d_2 a() {
        return INSTANCE;
    }

    public void a(e_2 configuration) {
        ImageLoader.getInstance().init(configuration.configuration);
    }
}
