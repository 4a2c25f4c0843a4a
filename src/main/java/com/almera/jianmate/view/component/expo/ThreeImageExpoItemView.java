/*
 * Shows one article with a title, three equal pictures, and like and comment counts. initViews
 * computes one picture size from the screen width, and setData applies it to all three images
 * before loading their URLs.
 */
package com.almera.jianmate.view.component.expo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.expo.Expo;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.view.component.SmartImageView;

public class ThreeImageExpoItemView extends FrameLayout {

    private TextView titleText;
    private SmartImageView image1;
    private SmartImageView image2;
    private SmartImageView image3;
    private TextView likeText;
    private TextView commentText;

    private LinearLayout.LayoutParams itemParams;

    public ThreeImageExpoItemView(Context context) {
        super(context);
        initViews();
    }

    public ThreeImageExpoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_expo_three_image_item, this);
        titleText = view.findViewById(R.id.three_expo_title);
        likeText = view.findViewById(R.id.three_expo_like);
        commentText = view.findViewById(R.id.three_expo_comment);

        image1 = view.findViewById(R.id.three_expo_image1);
        image2 = view.findViewById(R.id.three_expo_image2);
        image3 = view.findViewById(R.id.three_expo_image3);

        int itemSpace = DimenUtils.dpIntToPx(70);
        // Same sizing as the single small item: (screen width − 70dp) / 3 wide and width/3*2 high,
        // e.g. 290 by 192 pixels on a 1080-pixel screen where 70dp is 210 pixels.
        int itemWidth = (DimenUtils.getScreenWidth() - itemSpace) / 3;
        int itemHeight = itemWidth / 3 * 2;

        itemParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
    }

    public void setData(Expo.ArticleBean data) {
        if (null == data) {
            return;
        }

        // All three images get the same LayoutParams object, so a change to it through one image
        // affects the others.
        image1.setLayoutParams(itemParams);
        image2.setLayoutParams(itemParams);
        image3.setLayoutParams(itemParams);

        titleText.setText(data.title);
        likeText.setText(data.likeNum());
        commentText.setText(data.commentNum());
        // Images load only when there are exactly three URLs; with any other count they keep what
        // they showed before. pic_url must be non-null.
        if (data.pic_url.size() == 3) {
            image1.setImageUrl(data.pic_url.get(0));
            image2.setImageUrl(data.pic_url.get(1));
            image3.setImageUrl(data.pic_url.get(2));
        }
    }

}
