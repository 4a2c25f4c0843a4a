package com.almera.jianmate.view.activity.designedBeat;

import android.view.View;

/**
 * Click on a section tab: selects the tab and scrolls the page to its section.
 */
class PhaseTitleClickListener implements View.OnClickListener {
    final PhaseTitleAdapter adapter;
    final int position;

    PhaseTitleClickListener(PhaseTitleAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.decorateTab.onPageScrolled(position, 0.0F, 0);
        adapter.activity.decorateTab.onPageSelected(position);
        // Scrolls by title text rather than by position, because tab order differs by decoration
        // type. The title must be one scrollToSection matches.
        adapter.activity.scrollToSection((String) adapter.titles.get(position));
    }
}
