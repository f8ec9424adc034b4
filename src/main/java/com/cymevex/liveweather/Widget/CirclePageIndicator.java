/*
 * Draws page dots for a ViewPager: setViewPager rebuilds one oval child view per adapter page,
 * adds this indicator to the pager's p list and selects the dot of the current item. Selection is
 * only a view state, and each dot's ColorStateList picks its colour from it.
 */
package com.cymevex.liveweather.Widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * One dot per page of a ViewPager; the dot of the page shown is selected and drawn in the toolbar's
 * colour, the others grey.
 */
public class CirclePageIndicator extends LinearLayout implements ViewPager.e {

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setViewPager(ViewPager pager) {
        removeAllViews();
        // 8 dp in pixels: at density 2 each dot is 16 px wide, with 8 px margins on every side.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // The first matching state set wins and the empty set matches anything, so the grey
            // default must stay last.
            dot.setColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                    new int[]{0xFF1F3A5F, Color.GRAY}));
            View dotView = new View(getContext());
            dotView.setBackground(dot);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, size / 2, size / 2, size / 2);
            addView(dotView, params);
        }
        if (pager.p == null) {
            pager.p = new ArrayList<>();
        }
        pager.p.add(this);
        a(pager.getCurrentItem());
    }

    /**
     * Marks only the child at position as selected; a position past the last dot leaves every dot
     * grey.
     */
    @Override
    public void a(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void b(int state) {
    }
}
