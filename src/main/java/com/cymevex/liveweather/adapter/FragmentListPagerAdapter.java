/*
 * Serves a pager from a fixed list of fragments: the page at a position is the fragment at that
 * list index, and the page count is the list's size.
 */
package com.cymevex.liveweather.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.m;
import android.support.v4.app.p;

import java.util.ArrayList;
import java.util.List;

public final class FragmentListPagerAdapter extends p
{

    public static int counter = 0;
    private Context context;
    private List<Fragment> fragments;
    private ArrayList<String> titles;

    public FragmentListPagerAdapter(Context context, m fm, List<Fragment> fragments, ArrayList<String> titles)
    {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
        this.context = context;
    }

    @Override
    public final Fragment getItem(int position)
    {
        return fragments.get(position);
    }

    @Override
    public final int getCount()
    {
        return fragments.size();
    }
}
