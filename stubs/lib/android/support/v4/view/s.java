/* Stand-in for the support library's PagerAdapter under its shrunk name android.support.v4.view.s:
 * field a is its data set observable, b_3 the pager's own observer (none here: the pages are fixed
 * once set). */
package android.support.v4.view;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public abstract class s {
    public final DataSetObservable a = new DataSetObservable();
    public DataSetObserver b_3;

    public abstract int getCount();

    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract void destroyItem(ViewGroup container, int position, Object object);

    public abstract boolean isViewFromObject(View view, Object object);
}
