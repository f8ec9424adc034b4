/* Stand-in for the support library's DrawerLayout: a FrameLayout whose child with a start layout
 * gravity is the drawer, hidden until e(View) opens it; a tap outside the open drawer closes it.
 * a(int) finds the drawer of a gravity, g(View) says if it is open, b(int) names a gravity. */
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (isDrawer(child, Gravity.START)) {
            child.setVisibility(GONE);
        }
    }

    public View a(int gravity) {
        for (int i = 0; i < getChildCount(); i++) {
            if (isDrawer(getChildAt(i), gravity)) {
                return getChildAt(i);
            }
        }
        return null;
    }

    public static boolean g(View drawer) {
        return drawer.getVisibility() == VISIBLE;
    }

    public static String b(int gravity) {
        if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
            return "LEFT";
        }
        if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
            return "RIGHT";
        }
        return Integer.toHexString(gravity);
    }

    public void e(View drawer) {
        drawer.setVisibility(VISIBLE);
        drawer.bringToFront();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        View drawer = a(Gravity.START);
        if (drawer != null && g(drawer) && event.getActionMasked() == MotionEvent.ACTION_DOWN
                && (event.getX() < drawer.getLeft() || event.getX() > drawer.getRight())) {
            drawer.setVisibility(GONE);
            return true;
        }
        return false;
    }

    private boolean isDrawer(View child, int gravity) {
        int childGravity = ((LayoutParams) child.getLayoutParams()).gravity;
        int direction = getLayoutDirection();
        return childGravity != LayoutParams.UNSPECIFIED_GRAVITY
                && (Gravity.getAbsoluteGravity(childGravity, direction) & Gravity.HORIZONTAL_GRAVITY_MASK)
                == (Gravity.getAbsoluteGravity(gravity, direction) & Gravity.HORIZONTAL_GRAVITY_MASK);
    }
}
