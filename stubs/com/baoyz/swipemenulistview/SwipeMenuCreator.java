// Stand-in for SwipeMenuListView (baoyz, com.baoyz.swipemenulistview:library, not served):
// fills the menu of each row (per view type) with its items.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
