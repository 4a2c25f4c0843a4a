/*
 * Title bar built from an inflated toolbar layout with a back icon, a title text, a divider line
 * and a right-side menu. The constructor chain ends in initView, which inflates the layout into
 * this frame and binds the four child views through TitleView_ViewBinding, and every setter
 * depends on that binding having run. Each setter records its value in a field and applies it to
 * the matching child at once. setViewDatas replays a whole TitleViewData through those setters in
 * one call.
 */
package com.almera.jianmate.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.almera.jianmate.R;
import com.almera.jianmate.view.component.MenuView;
import com.almera.jianmate.view.component.dialog2.MenuTitleBar;

public class TitleView extends FrameLayout {

    /**
     * These four views are assigned by the binding in initView, which is why they are
     * package-private.
     */
    ImageView toolbarBack;

    TextView title;

    View toolbarDivider;

    MenuView toolbarRightTextMenu;

    /**
     * The fields from here on hold the last values passed to the setters; the child views, not
     * these fields, display them.
     */
    String titleText;

    int titleSize;

    @ColorInt
    int titleColor;

    int backVisibility;

    int rightMenuTextSize;

    @ColorInt
    int rightMenuTextColor;

    int dividerVisibility;

    int backRes;

    @DrawableRes
    int rightMenuRes;

    String rightMenuText;

    MenuTitleBar.OnMenuClickListener rightMenuClickListener;

    View.OnClickListener backClickListener;

    private View tool_bar;

    public TitleView(@NonNull Context context) {
        this(context, null);
    }

    public TitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Inflating with this view as parent attaches the layout and returns this view itself, so
        // tool_bar refers to the TitleView, not a separate child.
        tool_bar = LayoutInflater.from(context).inflate(R.layout.tool_bar, this);
        // Fills the child-view fields, and it must run before any setter, which would otherwise
        // dereference null views.
        ButterKnife.bind(this, tool_bar);
    }

    private void setViewDatas(TitleViewData data){
        // Every value is applied unconditionally except the right menu image, so defaults in a
        // fresh TitleViewData take effect: 0 makes the back icon and divider VISIBLE, sets a title
        // size of 0 and gives the divider a fully transparent color.
        setBackVisibility(data.backVisibility);
        setBackRes(data.backRes);
        setOnBackClickListener(data.backClickListener);

        setTitleText(data.titleText);
        setTitleSize(data.titleSize);
        setTitleColor(data.titleColor);

        setDividerVisibility(data.dividerVisibility);
        setDividerColor(data.dividerColor);

        // A resource id of 0 skips the call and keeps the menu's current image.
        if (data.rightMenuRes != 0) {
            setRightMenuRes(data.rightMenuRes);
        }
        setRightMenuText(data.rightMenuText);
        setRightMenuTextSize(data.rightMenuTextSize);
        setRightMenuTextColor(data.rightMenuTextColor);
        setRightMenuClickListener(data.rightMenuClickListener);
    }

    public TextView getTitle() {
        return title;
    }

    /**
     * Returns this same view, because of the inflate call in initView.
     */
    public View getTool_bar() {
        return tool_bar;
    }

    public ImageView getToolbarBack() {
        return toolbarBack;
    }

    public View getToolbarDivider() {
        return toolbarDivider;
    }

    public MenuView getToolbarRightTextMenu() {
        return toolbarRightTextMenu;
    }

    public void setBackRes(int backRes) {
        this.backRes = backRes;
        toolbarBack.setImageResource(backRes);

    }

    public void setBackVisibility(int backVisibility) {
        this.backVisibility = backVisibility;
        toolbarBack.setVisibility(backVisibility);
    }

    /**
     * Applied directly without being stored in a field.
     */
    public void setDividerColor(@ColorInt int dividerColor) {
        toolbarDivider.setBackgroundColor(dividerColor);
    }

    public void setDividerVisibility(int dividerVisibility) {
        this.dividerVisibility = dividerVisibility;
        toolbarDivider.setVisibility(dividerVisibility);
    }

    public void setOnBackClickListener(View.OnClickListener backClickListener) {
        this.backClickListener = backClickListener;
        toolbarBack.setOnClickListener(backClickListener);
    }

    public void setRightMenuClickListener(MenuTitleBar.OnMenuClickListener rightMenuClickListener) {
        this.rightMenuClickListener = rightMenuClickListener;
        if (rightMenuClickListener != null) {
            // The click reads the field at tap time, so whichever listener is current when tapped
            // is the one called.
            toolbarRightTextMenu.setOnClickListener(view -> {
                if (this.rightMenuClickListener != null) {
                    this.rightMenuClickListener.onMenuClick();
                }
            });
        } else {
            // A null listener removes the click handler from the menu view.
            toolbarRightTextMenu.setOnClickListener(null);
        }
    }

    public void setRightMenuRes(int rightMenuRes) {
        this.rightMenuRes = rightMenuRes;
        toolbarRightTextMenu.setImageResource(rightMenuRes);
    }

    public void setRightMenuText(String rightMenuText) {
        this.rightMenuText = rightMenuText;
        toolbarRightTextMenu.setTitle(rightMenuText);
    }

    public void setRightMenuTextColor(@ColorInt int rightMenuTextColor) {
        this.rightMenuTextColor = rightMenuTextColor;
        toolbarRightTextMenu.setColor(rightMenuTextColor);
    }

    public void setRightMenuTextSize(int rightMenuTextSize) {
        this.rightMenuTextSize = rightMenuTextSize;
        toolbarRightTextMenu.setTextSize(rightMenuTextSize);
    }

    public void setTitleColor(@ColorInt int titleColor) {
        this.titleColor = titleColor;
        title.setTextColor(titleColor);
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
        // TextView reads this value as sp, so 18 gives 18sp.
        title.setTextSize(titleSize);
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
        title.setText(titleText);
    }

    /**
     * Plain holder for a full set of title bar values with no constructor, so unset ints are 0 and
     * unset references null, and setViewDatas passes these on as they are.
     */
    public static class TitleViewData {
        String titleText;
        int titleSize;
        @ColorInt
        int titleColor;
        int backVisibility;
        @ColorInt
        int rightMenuTextColor;
        int rightMenuTextSize;
        int dividerVisibility;
        @DrawableRes
        int backRes;
        @DrawableRes
        int rightMenuRes;
        String rightMenuText;
        MenuTitleBar.OnMenuClickListener rightMenuClickListener;
        View.OnClickListener backClickListener;
        @ColorInt
        int dividerColor;
    }
}
