/*
 * Event with page info, a color and a number for the kind of fragment that sent it; the success
 * flag is always true.
 */
package com.almera.jianmate.model.eventbus;

import com.almera.jianmate.model.response.PageInfo;
import com.almera.jianmate.view.fragment.BaseLoadingFragment;
import com.almera.jianmate.view.fragment.DecorationHomeFragment;
import com.almera.jianmate.view.fragment.GoodsHomeFragment;

public class ChangeToolBarColorEB extends BaseEB {

    public PageInfo pageInfo;
    public int color;
    public int fragmentType;

    public ChangeToolBarColorEB(PageInfo pageInfo, int color, BaseLoadingFragment fragment) {
        super(true);
        this.pageInfo = pageInfo;
        this.color = color;

        // Code 1 means a GoodsHomeFragment and 2 a DecorationHomeFragment; any other fragment, or
        // null, leaves fragmentType at its default 0.
        if (fragment instanceof GoodsHomeFragment) {
            this.fragmentType = 1;
        } else if (fragment instanceof DecorationHomeFragment) {
            this.fragmentType = 2;
        }
    }
}
