/* Stand-in for the support library's ViewPager: every page of the adapter is made at once and one
 * is shown at a time. It switches on setCurrentItem and on a horizontal swipe, tells the listeners
 * in field p a(int) with the page selected, and gives a fragment page b(false) when it leaves and
 * b(true) when it is shown. */
package android.support.v4.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {
    public List<e> p;
    private PagerAdapter adapter;
    private final List<Object> pages = new ArrayList<>();
    private int current;
    private float downX, downY;
    private final int touchSlop;

    public interface e {
        void a(int position, float positionOffset, int positionOffsetPixels);

        void a(int position);

        void b(int state);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        current = 0;
        for (int position = 0; position < adapter.getCount(); position++) {
            pages.add(adapter.instantiateItem(this, position));
        }
        showCurrent();
        hint(current, true);
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return current;
    }

    /** Every page is kept already. */
    public void setOffscreenPageLimit(int limit) {
    }

    public void setCurrentItem(int item) {
        // An out-of-range item is ignored here, whereas the real ViewPager clamps it to the first
        // or last page.
        if (adapter == null || item < 0 || item >= pages.size() || item == current) {
            return;
        }
        hint(current, false);
        current = item;
        showCurrent();
        hint(current, true);
        if (p != null) {
            // Only the page-selected callback a(int) is sent; the real pager also reports
            // scrolling and scroll-state changes, which never come here.
            for (e listener : new ArrayList<>(p)) {
                listener.a(item);
            }
        }
    }

    private void hint(int position, boolean visible) {
        if (position < pages.size() && pages.get(position) instanceof Fragment) {
            ((Fragment) pages.get(position)).b(visible);
        }
    }

    private void showCurrent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean shown = current < pages.size() && adapter.isViewFromObject(child, pages.get(current));
            child.setVisibility(shown ? VISIBLE : GONE);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (adapter != null) {
            showCurrent();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            return false;
        }
        float dx = event.getX() - downX;
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(dx) > touchSlop
                && Math.abs(dx) > Math.abs(event.getY() - downY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            // Any horizontal drag past the touch slop turns exactly one page, without animation,
            // whereas the real pager weighs fling velocity and drag distance.
            if (Math.abs(dx) > touchSlop) {
                setCurrentItem(dx < 0 ? current + 1 : current - 1);
            }
        }
        return true;
    }
}
