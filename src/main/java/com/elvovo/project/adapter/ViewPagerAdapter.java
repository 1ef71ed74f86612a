/*
 * Feeds a pager from the list of fragments passed in at construction. Page n shows list.get(n) and
 * the page count is list.size(), so the list's order is the page order.
 */
package com.elvovo.project.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 每页一个 Fragment
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> list;

    public ViewPagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
