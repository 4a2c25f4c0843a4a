package com.almera.jianmate.view.component.GridWithTitleLayout;

import android.content.Context;
import androidx.fragment.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.almera.jianmate.R;
import com.almera.jianmate.view.component.SmartImageView;
import com.almera.jianmate.model.response.market.Banner;
import com.almera.jianmate.model.response.market.MarketBlockItem;
import com.almera.jianmate.util.ActivityUtil;
import com.almera.jianmate.util.AppHelper;

/**
 * A single-image grid cell that shows either a banner or a market grid item and opens it on tap.
 * Both sources can be set at once. The grid item wins on tap only when a host fragment is set
 * (any fragment of the main home screens); otherwise the stored banner is opened, and with neither a tap does nothing.
 */
public class Item1Layout extends LinearLayout {

    private MarketBlockItem.MarketBlockGridItem gridItem;
    private Fragment fragment;
    private Context context;
    private SmartImageView imageView;
    private Banner banner;
    private String sc;

    public Item1Layout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public Item1Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflating with this as the root attaches the layout's children here, so the returned
        // view is this layout and the listener covers the whole cell.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_grid_item_1, this);
        imageView = (SmartImageView) view.findViewById(R.id.img1);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Grid items shown inside a banner host fragment are opened as banners built from the item
                if (Item1Layout.this.gridItem != null && Item1Layout.this.fragment != null) {
                    final Banner banner = new Banner();
                    banner.content = Item1Layout.this.gridItem.content;
                    banner.content_type = Item1Layout.this.gridItem.content_type;
                    banner.sc = Item1Layout.this.gridItem.sc;
                    // The rebuilt banner carries the item's own sc, and the layout's sc is passed
                    // as a separate argument.
                    AppHelper.handleBannerJump(Item1Layout.this.fragment.getActivity(), banner, sc);
                } else if (banner != null)
                    AppHelper.handleBannerJump(context, banner, sc);
            }
        });
    }

    /**
     * A null banner leaves the image as it was. The 1 matches the one image in this cell.
     */
    private void bindBanner(Banner banner) {
        if (banner != null) {
            imageView.setLayoutParams(ActivityUtil.getBannerLayoutParams(banner, 1));
            imageView.setImageUrl(banner.getPicUrl());
        }
    }

    private void bindGridItem(MarketBlockItem.MarketBlockGridItem gridItem) {
        if (gridItem != null) {
            imageView.setLayoutParams(ActivityUtil.getGridItemLayoutParams(gridItem, 1));
            imageView.setImageUrl(gridItem.pic);
        }
    }

    public void setBanner(Banner banner) {
        this.banner = banner;
        bindBanner(banner);
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setGridItem(MarketBlockItem.MarketBlockGridItem gridItem) {
        this.gridItem = gridItem;
        bindGridItem(gridItem);
    }

    public void setSc(String sc) {
        this.sc = sc;
    }
}
