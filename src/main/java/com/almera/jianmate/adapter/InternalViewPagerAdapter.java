/*
 * Fragment pager adapter over a fragment list and a parallel title array supplied by the caller,
 * showing fragments.get(n) titled titles[n] at position n. Both are kept by reference, and titles
 * needs at least as many entries as the list or getPageTitle throws.
 */
package com.almera.jianmate.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class InternalViewPagerAdapter<T extends Fragment> extends FragmentPagerAdapter {

    private String[] titles;

    private ArrayList<T> fragments;

    public InternalViewPagerAdapter(FragmentManager manager, String[] titles, ArrayList<T> list) {
        super(manager);
        this.titles = titles;
        this.fragments = list;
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
