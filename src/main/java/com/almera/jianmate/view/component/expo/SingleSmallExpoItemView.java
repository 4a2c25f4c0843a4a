/*
 * Shows one article as a title, a single picture, and like and comment counts. The picture size is
 * computed once per view in initViews and applied on every setData call.
 */
package com.almera.jianmate.view.component.expo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.expo.Expo;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.view.component.SmartImageView;

public class SingleSmallExpoItemView extends FrameLayout {

    TextView titleText;
    SmartImageView picture;
    TextView likeText;
    TextView commentText;

    private RelativeLayout.LayoutParams itemParams;

    public SingleSmallExpoItemView(Context context) {
        super(context);
        initViews();
    }

    public SingleSmallExpoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_expo_single_item_small, this);
        titleText = view.findViewById(R.id.small_expo_title);
        picture = view.findViewById(R.id.small_expo_image);
        likeText = view.findViewById(R.id.small_expo_like);
        commentText = view.findViewById(R.id.small_expo_comment);

        int itemSpace = DimenUtils.dpIntToPx(70);
        // Width is a third of the screen less 70dp, and height is two thirds of that with integer
        // division: with a 1080-pixel screen and 70dp as 210 pixels, width is 290 and height
        // 290/3*2 = 192.
        int itemWidth = (DimenUtils.getScreenWidth() - itemSpace) / 3;
        int itemHeight = itemWidth / 3 * 2;
        itemParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
        itemParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    }

    public void setData(Expo.ArticleBean data) {
        if (null == data) {
            return;
        }

        picture.setLayoutParams(itemParams);

        titleText.setText(data.title);
        // Only the first URL is used, and an empty list falls back to an empty string; pic_url
        // itself must be non-null.
        picture.setImageUrl(data.pic_url.size() > 0 ? data.pic_url.get(0) : "");

        likeText.setText(data.likeNum());
        commentText.setText(data.commentNum());

    }

}
