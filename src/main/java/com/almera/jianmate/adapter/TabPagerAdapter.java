package com.almera.jianmate.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a tab strip: one fragment per tab, titled by the title at the same index.
 */
public class TabPagerAdapter<T extends Fragment> extends FragmentPagerAdapter {

    private final String[] titles;
    private final List<T> fragments;

    public TabPagerAdapter(FragmentManager fm, String[] titles, List<T> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
