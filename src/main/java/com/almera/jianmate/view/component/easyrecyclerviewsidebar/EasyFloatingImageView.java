package com.almera.jianmate.view.component.easyrecyclerviewsidebar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image shown in the sidebar's floating hint box (SelectMallActivity hides it while a letter
 * section is touched).
 */
public class EasyFloatingImageView extends AppCompatImageView {

    public EasyFloatingImageView(Context context) {
        super(context);
    }

    public EasyFloatingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EasyFloatingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
