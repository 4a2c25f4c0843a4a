/*
 * Shows one expo as a full-width picture with its name and a status line. bindDetail fills it from
 * an ExpoDetail and hides the info row and bottom line, while setExpo fills it from a list
 * ExpoBean and shows the info row. Both size the picture to the screen width at the image's aspect
 * ratio, then either mark the expo as ended or show its date period.
 */
package com.almera.jianmate.view.component.expo;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.expo.Expo;
import com.almera.jianmate.model.response.expo.ExpoDetail;
import com.almera.jianmate.util.DateUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.view.component.SmartImageView;

public class SingleLargeExpoItemView extends FrameLayout {

    SmartImageView picture;
    TextView statusText;
    TextView nameText;
    ImageView statusIcon;
    View divider;
    View bottomLine;
    LinearLayout infoLayout;

    public SingleLargeExpoItemView(Context context) {
        super(context);
        initViews();
    }

    public SingleLargeExpoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_expo_single_item_large, this);
        picture = view.findViewById(R.id.image);
        statusText = view.findViewById(R.id.statusText);
        nameText = view.findViewById(R.id.nameText);
        statusIcon = view.findViewById(R.id.statusIcon);
        infoLayout = view.findViewById(R.id.infoLayout);
        divider = view.findViewById(R.id.divider);
        bottomLine = view.findViewById(R.id.bottom_line);
    }

    public void bindDetail(ExpoDetail detail, boolean isLocked) {
        infoLayout.setVisibility(View.GONE);
        bottomLine.setVisibility(View.GONE);
        if (detail != null) {
            int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
            // Multiplying by 1.0 forces floating division; for a 750x500 picture on a 1080-pixel
            // screen, scale is 500/750 ≈ 0.667 and the height becomes 720.
            double scale = detail.pic_height / (detail.pic_width * 1.0);
            // A new params object replaces the one from the layout, so only the match-parent width
            // and computed height remain.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (screenWidth * 1.0 * scale));
            picture.setLayoutParams(layoutParams);
            nameText.setText(detail.name);
            picture.setImageUrl(detail.pic);
            // Ended expos get the ended label in light gray; otherwise the text shows the
            // formatted begin-to-end period in normal black.
            if (DateUtil.isExpired(detail.end_time)) {
                statusText.setText("已结束");
                statusText.setTextColor(getResources().getColor(R.color.light_gray));
            } else {
                statusText.setTextColor(getResources().getColor(R.color.normal_black));
                statusText.setText(DateUtil.formatPeriod(detail.begin_time, detail.end_time));
            }
        }
    }


    public void setExpo(Expo.ExpoBean expoBean) {
        // The info row is made visible before the null check, so it shows even when expoBean is
        // null.
        infoLayout.setVisibility(View.VISIBLE);
        if (expoBean == null) {
            return;
        }
        nameText.setText(expoBean.name);
        nameText.setSingleLine();
        nameText.setEllipsize(TextUtils.TruncateAt.END);

        int screenWidth = DimenUtils.getScreenWidth();
        double scale = expoBean.pic_height / (expoBean.pic_width * 1.0);
        int imageHeight = (int) (screenWidth * 1.0 * scale);
        // Casting the existing params requires the picture's parent in the layout to be a
        // FrameLayout; they are edited in place, keeping their other values.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) picture.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = imageHeight;
        picture.setLayoutParams(layoutParams);
        // The computed width and height are also passed to the image loader as the target size.
        picture.loadWithSize(expoBean.pic, new int[]{screenWidth, imageHeight});

        // Times are turned into strings with String.valueOf before the expiry check and period
        // binding; in the ended branch bottomLine keeps whatever visibility it already had.
        if (DateUtil.isExpired(String.valueOf(expoBean.end_time))) {
            statusIcon.setVisibility(View.VISIBLE);
            statusText.setText("已结束");
            statusText.setTextColor(getResources().getColor(R.color.light_gray));
        } else {
            statusIcon.setVisibility(View.GONE);
            DateUtil.bindPeriod(String.valueOf(expoBean.begin_time), String.valueOf(expoBean.end_time), statusText, bottomLine);
        }
    }
}
