/*
 * Holds the context and root view that each title bar subclass searches for its child views and
 * uses for back navigation.
 */
package com.almera.jianmate.view.component.dialog2;

import android.content.Context;
import android.view.View;

public abstract class TitleBarBase {
    public View rootView;
    public Context context;

    public TitleBarBase(Context context, View root) {
        this.context = context;
        // 只记录之前的container，在修改状态时重新设置内容
        this.rootView = root;
    }


}
