/*
 * Binds a list of ProdBean goods for a free-choice home package into half-screen cards with a
 * square picture, optional mall name and tag, name, red market price and a count stepper. The
 * stepper writes the new count straight into the bound ProdBean's quantity and then reports that
 * product to the OnQuantityChangeListener, so the adapter and the listener's owner work on the
 * same objects. Tapping the picture opens GoodsDetailActivity for the product's sku with the
 * source given at construction. setItems replaces the list and redraws every row; a null list
 * shows no rows.
 */
package com.almera.jianmate.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.almera.jianmate.R;
import com.almera.jianmate.activity.market.GoodsDetailActivity;
import com.almera.jianmate.component.GoodsCountView;
import com.almera.jianmate.component.SmartImageView;
import com.almera.jianmate.component.SpanTextView;
import com.almera.jianmate.model.market.HomePackageFree;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtil;
import com.almera.jianmate.util.IntentUtil;
import com.almera.jianmate.util.PriceUtil;

import java.util.List;

public class HomePackageFree2GoodsAdapter extends RecyclerView.Adapter<HomePackageFree2GoodsAdapter.GoodsViewHolder> {
    private List<HomePackageFree.PackageInfoBean.RoomBean.CatBean.ProdBean> items;
    /**
     * Passed unchanged to GoodsDetailActivity.newIntent when a picture is tapped.
     */
    private String source;
    private OnQuantityChangeListener listener;

    public HomePackageFree2GoodsAdapter(String source, List<HomePackageFree.PackageInfoBean.RoomBean.CatBean.ProdBean> items) {
        this.items = items;
        this.source = source;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before data arrives
        // without onBindViewHolder ever reading items.
        return items == null ? 0 : items.size();
    }

    public void setOnQuantityChangeListener(OnQuantityChangeListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public GoodsViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_package_goods_item, viewGroup, false);
        return new GoodsViewHolder(view);
    }

    public void setItems(List<HomePackageFree.PackageInfoBean.RoomBean.CatBean.ProdBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final GoodsViewHolder goodsViewHolder, int i) {
        final HomePackageFree.PackageInfoBean.RoomBean.CatBean.ProdBean prod = items.get(i);
        // Square side for half the screen after 15dp is taken off: with a 1080-pixel screen and
        // dp2px(15) = 45, w = (1080 - 45) / 2 = 517 after integer division. The image is loaded
        // and laid out at the same w.
        int w = (DimenUtil.getScreenWidth() - DimenUtil.dp2px(15)) / 2;
        goodsViewHolder.imageView.loadImage(prod.pic, new int[]{w, w});
        // The cast requires the image's parent in home_package_goods_item to be a LinearLayout;
        // any other parent throws ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) goodsViewHolder.imageView.getLayoutParams();
        params.width = w;
        params.height = w;
        goodsViewHolder.imageView.setLayoutParams(params);
        if (CheckUtil.isNotEmpty(prod.mall_name)) {
            goodsViewHolder.mallNameView.setText(prod.mall_name);
            goodsViewHolder.mallNameView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the mall-name line's space when there is no mall name, whereas a
            // missing tag collapses with GONE.
            goodsViewHolder.mallNameView.setVisibility(View.INVISIBLE);
        }
        if (CheckUtil.isNotEmpty(prod.tag)) {
            goodsViewHolder.tagView.setText(prod.tag);
            goodsViewHolder.tagView.setVisibility(View.VISIBLE);
        } else {
            goodsViewHolder.tagView.setVisibility(View.GONE);
        }
        goodsViewHolder.nameView.setText(prod.name);
        // The text is reset to the currency sign before appending, so a recycled row does not keep
        // an older price; the appended amount is then sized 16, coloured font_red and committed.
        goodsViewHolder.priceView.setText("￥");
        SpanTextView.SpanBuilder builder = goodsViewHolder.priceView.append(IntentUtil.formatPrice(prod.market_price));
        builder.setTextSize(16, true);
        builder.setTextColor(goodsViewHolder.priceView.getResources().getColor(R.color.font_red));
        builder.commit();
        goodsViewHolder.countView.setHomePackageSelect(true);
        goodsViewHolder.countView.setMaxCount(prod.limit_num);
        goodsViewHolder.countView.setSelCount(prod.quantity);
        // Plus is enabled only while quantity is below limit_num: quantity "2" with limit "3" can
        // add, "3" with "3" cannot.
        goodsViewHolder.countView.setAddEnable(PriceUtil.toInt(prod.quantity) < PriceUtil.toInt(prod.limit_num));
        // Replaced on every bind, so a recycled holder always writes into the product now at its
        // position.
        goodsViewHolder.countView.setOnSelCountChangeListener(new GoodsCountView.OnCountChangeListener() {
            @Override
            public void onCountChange(String count) {
                // The bean is updated before the listener runs, so the listener reads the new
                // count from prod.
                prod.quantity = count;
                if (listener != null) {
                    listener.onQuantityChange(prod, "");
                }
            }
        });
        goodsViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goodsViewHolder.imageView.getContext().startActivity(GoodsDetailActivity.newIntent(goodsViewHolder.imageView.getContext(), prod.sku_id, source, true, PriceUtil.toExtra(prod)));
            }
        });
    }

    public interface OnQuantityChangeListener {
        void onQuantityChange(HomePackageFree.PackageInfoBean.RoomBean.CatBean.ProdBean prod, String sel);
    }

    /**
     * Looks the row's views up once when the holder is created, so each bind reuses them.
     */
    static class GoodsViewHolder extends RecyclerView.ViewHolder {
        TextView tagView;
        TextView nameView;
        GoodsCountView countView;
        SmartImageView imageView;
        SpanTextView priceView;
        TextView mallNameView;

        GoodsViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.home_package_goods_item_img);
            tagView = itemView.findViewById(R.id.home_package_goods_item_tag_tv);
            nameView = itemView.findViewById(R.id.home_package_goods_item_name_tv);
            priceView = itemView.findViewById(R.id.home_package_goods_item_price);
            countView = itemView.findViewById(R.id.home_package_goods_item_count);
            mallNameView = itemView.findViewById(R.id.home_package_goods_item_mall_name_tv);
        }
    }
}
