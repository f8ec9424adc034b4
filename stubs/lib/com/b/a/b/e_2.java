/* Stand-in for Universal Image Loader's ImageLoaderConfiguration and its Builder (shrunk names
 * com.b.a.b.e and e.a): hands on to the library's configuration. */
package com.b.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class e_2 {
    final ImageLoaderConfiguration configuration;

    e_2(ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }

    public static class a_2 {
        private final ImageLoaderConfiguration.Builder builder;

        public a_2(Context context) {
            builder = new ImageLoaderConfiguration.Builder(context);
        }

        public e_2 a() {
            return new e_2(builder.build());
        }
    }
}
