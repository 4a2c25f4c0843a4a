package com.almera.jianmate.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Grid that reports the height of all its rows instead of scrolling within a limited height.
 */
public class AutoMeasureHeightGridView extends GridView {
    
    /**
     * Instantiates a new auto measure height grid view.
     *
     * @param context the context
     */
    public AutoMeasureHeightGridView(Context context) {
        super(context);
    }
    
    /**
     * Instantiates a new auto measure height grid view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public AutoMeasureHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * Instantiates a new auto measure height grid view.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     */
    public AutoMeasureHeightGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        
        // Measure with a very large AT_MOST height so all rows are laid out
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // The width spec is passed through unchanged. Only the parent's height limit is replaced.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
    
}
