/*
 * Maps page n to list.get(n) and counts pages by list.size(), for a list of any Fragment subtype.
 * The list is kept as the very reference given, so its order is the page order and its size is the
 * page count.
 */
package com.elvovo.project.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 每页一个 Fragment，离开的页面不保留视图（看大图时页数可能较多）
 */
public class ViewPagerNewAdapter extends FragmentStatePagerAdapter {
    private final List<? extends Fragment> list;

    public ViewPagerNewAdapter(FragmentManager fm, List<? extends Fragment> list) {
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
