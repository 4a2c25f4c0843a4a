package com.almera.jianmate.view.component.TabLayoutView.listener;

/**
 * Tab clicks of SlidingTabLayout. Screens write either onTabSelect/onTabReselect or
 * onTabSelected/onTabReselected; the first pair hands on to the second by default.
 * onPageChange follows the pager when it is swiped.
 */
public interface OnTabSelectListener {
    default void onTabSelect(int position) {
        onTabSelected(position);
    }

    default void onTabReselect(int position) {
        onTabReselected(position);
    }

    default void onTabSelected(int position) {
    }

    default void onTabReselected(int position) {
    }

    default void onPageChange(int position) {
    }
}
