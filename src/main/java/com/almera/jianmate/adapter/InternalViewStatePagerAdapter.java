/*
 * FragmentStatePagerAdapter over a caller-supplied fragment list with parallel titles, so pages
 * off screen can be destroyed with their state saved. Position n shows fragments.get(n) titled
 * titles[n]. Both are kept by reference, and titles needs at least as many entries as the list or
 * getPageTitle throws.
 */
package com.almera.jianmate.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class InternalViewStatePagerAdapter extends FragmentStatePagerAdapter {

    private String[] titles;

    private ArrayList<Fragment> fragments;

    public InternalViewStatePagerAdapter(FragmentManager manager, String[] titles, ArrayList<Fragment> list) {
        super(manager);
        this.titles = titles;
        this.fragments = list;
        // Signals a data change as soon as the list and titles are stored.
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
