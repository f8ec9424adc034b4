/* Stand-in for Universal Image Loader's DisplayImageOptions and its Builder (shrunk names
 * com.b.a.b.c and c.a): the builder's fields are the placeholder images (a loading, b empty,
 * c failed) and the memory (h) and disk (i) caching switches. */
package com.b.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class c_2 {
    public final DisplayImageOptions options;

    c_2(DisplayImageOptions options) {
        this.options = options;
    }

    public static class a_2 {
        public int a, b, c;
        public boolean h, i;

        public c_2 a() {
            return new c_2(new DisplayImageOptions.Builder().showImageOnLoading(a).showImageForEmptyUri(b)
                    .showImageOnFail(c).cacheInMemory(h).cacheOnDisk(i).build());
        }
    }
}
