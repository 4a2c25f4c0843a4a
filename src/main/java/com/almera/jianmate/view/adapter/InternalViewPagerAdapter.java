/*
 * Serves a fixed list of fragments to a ViewPager, one page per list entry. The page title at each
 * index comes from the titles array. titles must hold at least as many entries as fragments, or
 * getPageTitle throws.
 */
package com.almera.jianmate.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Viewpager适配器
 */
public class InternalViewPagerAdapter<T extends Fragment> extends FragmentPagerAdapter {
    private String[] titles;
    /**
     * Both the list and the array are held as passed in. The page count is read from the list's
     * current size on every call.
     */
    private ArrayList<T> fragments;

    public InternalViewPagerAdapter(FragmentManager fm, String[] titles, ArrayList<T> fragments) {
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
