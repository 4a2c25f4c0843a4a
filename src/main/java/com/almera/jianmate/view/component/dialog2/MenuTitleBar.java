/*
 * Controls a title bar with a back icon, a title and an optional menu item, all found once under
 * the container passed in. Each setTitle method writes the title and, when asked, shows and
 * configures the menu. Each then goes through setBackButton, which sets the back icon and ties it
 * to the activity's back action. Callers must build it through create or createFromActivity, since
 * the constructor is private.
 */
package com.almera.jianmate.view.component.dialog2;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import butterknife.ButterKnife;

import com.almera.jianmate.R;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.view.component.MenuView;

public class MenuTitleBar extends TitleBarBase {

    /**
     * 获取显示在Activity上的ActionBar
     */
    public static MenuTitleBar createFromActivity(Activity activity) {
        return create(activity, activity.findViewById(R.id.menu_title_layout));
    }

    ImageView backButton;

    TextView titleText;

    MenuView menuView;

    View menuDivider;

    /**
     * 传入context和view的方式创建
     */
    public static MenuTitleBar create(Context context, View container) {
        return new MenuTitleBar(context, container);
    }

    /**
     * Child views are looked up once here. Any that the container lacks stay null and are skipped
     * by the null checks below, except in setMenuColor and setMenuTextSize.
     */
    private MenuTitleBar(Context context, View container) {
        super(context, container);
        ButterKnife.bind(this, container);
        backButton = container.findViewById(R.id.menu_title_back);
        titleText = container.findViewById(R.id.title);
        menuDivider = container.findViewById(R.id.title_menu_divider);
        menuView = container.findViewById(R.id.menu_title);
    }

    private void setBackButton(FrameLayout title, int backIconResId) {
        if (backButton == null) {
            return;
        }
        // An id of 0 means no custom icon was given, so the default back image is used; setTitle
        // and setTitleAndMenuIcon always pass 0.
        if (backIconResId != 0) {
            backButton.setImageResource(backIconResId);
        } else {
            backButton.setImageResource(R.mipmap.record_detail_back);
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof Activity) {
                    ((Activity) context).onBackPressed();
                }
            }
        });
    }

    public void setTitle(String title) {
        setTitleWithBack(title, 0);
    }

    public void setTitleWithBack(String title, int backIconResId) {
        if (titleText != null) {
            titleText.setText(title);
        }
        // rootView must be a FrameLayout or null, or this cast throws.
        FrameLayout root = (FrameLayout) rootView;
        setBackButton(root, backIconResId);
    }

    public void setTitleMenuTextAndIcon(String title, int backIconResId, String menuText, final OnMenuClickListener listener) {
        if (titleText != null) {
            titleText.setText(title);
        }
        if (menuView != null) {
            menuView.setVisibility(View.VISIBLE);
            menuView.setTitle(menuText);
            // Overrides any size set from layout with 14sp converted to pixels; setMenuTextSize
            // can change it afterwards.
            menuView.setTextSize(DimenUtils.spToPx(14.0F));
            menuView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // listener is not checked for null, so a null one fails only when the menu is
                    // tapped.
                    listener.onMenuClick();
                }
            });
        }
        FrameLayout root = (FrameLayout) rootView;
        setBackButton(root, backIconResId);
    }

    public void setTitleAndMenuText(String title, String menuText, final OnMenuClickListener listener) {
        setTitleMenuTextAndIcon(title, 0, menuText, listener);
    }

    public void setTitleAndMenuIcon(String title, @DrawableRes int menuIconResId, final OnMenuClickListener listener) {
        if (titleText != null) {
            titleText.setText(title);
        }
        if (menuView != null) {
            menuView.setVisibility(View.VISIBLE);
            menuView.setImageResource(menuIconResId);
            menuView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onMenuClick();
                }
            });
        }
        FrameLayout root = (FrameLayout) rootView;
        setBackButton(root, 0);
    }

    public void setMenuColor(int menuColor) {
        // menuView is used without a null check, so the container must contain the menu view.
        menuView.setColor(menuColor);
    }

    public void setMenuTextSize(int textSize) {
        menuView.setTextSize(textSize);
    }

    public void setContainerVisibility(int visibility) {
        // Hides or shows the whole container passed in at creation.
        rootView.setVisibility(visibility);
    }

    public interface OnMenuClickListener {
        void onMenuClick();
    }
}
