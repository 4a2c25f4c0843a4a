// Stand-in for XPopup (li-xiaojun, com.github.li-xiaojun:XPopup, not served):
// the options an XPopup.Builder gives a popup.
package com.lxj.xpopup.core;

import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo {

    public Boolean dismissOnBackPressed = true;
    public Boolean dismissOnTouchOutside = true;
    public Boolean hasShadowBg = true;
    public boolean enableDrag = true;
    public int popupWidth;
    public int popupHeight;
    public XPopupCallback xPopupCallback;
}
