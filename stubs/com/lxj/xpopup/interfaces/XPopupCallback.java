// Stand-in for XPopup (li-xiaojun, com.github.li-xiaojun:XPopup, not served):
// told of a popup's life: made, shown, dismissed, back pressed.
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

public interface XPopupCallback {

    /** The popup's layout is inflated and its onCreate has run (first show only). */
    void onCreated(BasePopupView popupView);

    void beforeShow(BasePopupView popupView);

    void onShow(BasePopupView popupView);

    void onDismiss(BasePopupView popupView);

    /** Return true to take the back press yourself (the popup then stays). */
    boolean onBackPressed(BasePopupView popupView);
}
