/*
 * Builds a title bar around an existing root view: setTitle finds the title text and back icon
 * under that root, writes the title, and wires the icon to the activity's back action.
 */
package com.almera.jianmate.view.component.dialog2;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.almera.jianmate.R;
import com.almera.jianmate.util.CheckUtil;

public class BackTitleBar extends TitleBarBase {
    /**
     * 获取显示在Activity上的BackActionBar
     */
    public static BackTitleBar createFromActivity(Activity activity) {
        return create(activity, activity.findViewById(R.id.title_layout));
    }

    /**
     * 传入context和view的方式创建
     */
    public static BackTitleBar create(Context context, View root) {
        return new BackTitleBar(context, root);
    }

    public BackTitleBar(Context context, View root) {
        super(context, root);
    }

    public void setTitle(String title) {
        if (rootView != null) {
            // findViewById on a view also matches the view itself, so this works whether rootView
            // is the title_layout from createFromActivity or a parent that contains one.
            View view = rootView.findViewById(R.id.title_layout);
            ImageView img = view.findViewById(R.id.btn_back);
            TextView textView = view.findViewById(R.id.title);
            // A null or empty title leaves whatever text is already shown.
            if (CheckUtil.isNotEmpty(title)) {
                textView.setText(title);
            }
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context instanceof Activity) {
                        ((Activity) context).onBackPressed();
                    }
                }
            });
        }
    }
}
