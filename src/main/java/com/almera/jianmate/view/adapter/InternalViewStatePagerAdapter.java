/*
 * Serves a list of fragments and a matching titles array to a ViewPager through
 * FragmentStatePagerAdapter. That base class can destroy fragments that are off screen and keep
 * only their saved state.
 */
package com.almera.jianmate.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class InternalViewStatePagerAdapter extends FragmentStatePagerAdapter {
    private String[] titles;
    private ArrayList<Fragment> fragments;

    public InternalViewStatePagerAdapter(FragmentManager fm, String[] titles, ArrayList<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
        // Tells any attached observers about the data right after construction. Page count and
        // titles are then read live from the list and the array.
        this.notifyDataSetChanged();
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
