/*
 * A TextView whose constructors all replace the typeface with the bold typeface held by the
 * application singleton, so views built in code and views inflated from XML render alike.
 */
package com.almera.jianmate.view.component.textview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.almera.jianmate.MyApplication;

@SuppressLint("AppCompatCustomView")
public class MyTextView extends TextView {
    public MyTextView(Context context) {
        super(context);
        // Set after the super constructor, so it overrides any typeface that the XML attributes or
        // the style applied.
        setTypeface(MyApplication.getInstance().getBoldTypeface());
    }

    public MyTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setTypeface(MyApplication.getInstance().getBoldTypeface());
    }

    public MyTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(MyApplication.getInstance().getBoldTypeface());
    }
}
