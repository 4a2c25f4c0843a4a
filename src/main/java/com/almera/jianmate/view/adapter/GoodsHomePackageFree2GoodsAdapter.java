/*
 * Shows a package's products as cards with a square picture, an optional mall name and tag, a
 * price, and a quantity stepper capped at each product's limit. The product beans are held by
 * reference, so the stepper writes the new quantity straight into the bean before the count
 * listener runs. Tapping the picture opens the product detail screen with the bean serialized to
 * JSON and the source tag supplied at construction. setData swaps the list and rebinds every row.
 */
package com.almera.jianmate.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.market.GoodsHomePackageFree;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.view.activity.market.GoodsDetailActivity;
import com.almera.jianmate.view.component.GoodsCountView;
import com.almera.jianmate.view.component.SmartImageView;
import com.almera.jianmate.view.component.SpanTextView;

import java.util.List;

public class GoodsHomePackageFree2GoodsAdapter extends RecyclerView.Adapter<GoodsHomePackageFree2GoodsAdapter.ProdViewHolder> {

    /**
     * Optional; when null, stepper changes still update the bean but no callback is made.
     */
    private OnCountChangeListener listener;
    /**
     * Kept as passed, so quantity edits on these beans are visible to whoever owns the list; null
     * shows an empty list.
     */
    private List<GoodsHomePackageFree.PackageInfoBean.RoomBean.CatBean.ProdBean> prodList;
    /**
     * Forwarded unchanged to the detail screen when a picture is tapped.
     */
    private String sourceTag;

    public GoodsHomePackageFree2GoodsAdapter(String sourceTag, List<GoodsHomePackageFree.PackageInfoBean.RoomBean.CatBean.ProdBean> prodList) {
        this.prodList = prodList;
        this.sourceTag = sourceTag;
    }

    @NonNull
    @Override
    public ProdViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_goods_home_package_free_goods_2_list_item, parent, false);
        return new ProdViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ProdViewHolder holder, int position) {
        final GoodsHomePackageFree.PackageInfoBean.RoomBean.CatBean.ProdBean bean = prodList.get(position);
        // Half the screen width after a 15dp allowance, used for both sides of a square image. On
        // a 1080px screen at density 3, 15dp is 45px, and (1080 - 45) / 2 gives 517px after
        // integer division.
        int w = (DimenUtils.getScreenWidth() - DimenUtils.dpIntToPx(15)) / 2;
        holder.image.loadWithSize(bean.pic, new int[]{w, w});
        // The layout params are overwritten as well, so the view itself is square and not just the
        // loaded bitmap. The cast requires the image's params to be LinearLayout params.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.image.getLayoutParams();
        params.width = w;
        params.height = w;
        holder.image.setLayoutParams(params);
        // INVISIBLE rather than GONE keeps the mall line's space in the layout when there is no
        // mall name.
        if (CheckUtil.isNotEmpty(bean.mall_name)) {
            holder.mallView.setText(bean.mall_name);
            holder.mallView.setVisibility(View.VISIBLE);
        } else {
            holder.mallView.setVisibility(View.INVISIBLE);
        }
        // The tag, by contrast, collapses entirely when empty.
        if (CheckUtil.isNotEmpty(bean.tag)) {
            holder.tagView.setText(bean.tag);
            holder.tagView.setVisibility(View.VISIBLE);
        } else {
            holder.tagView.setVisibility(View.GONE);
        }
        holder.nameView.setText(bean.name);
        // The currency sign is set as plain text first, and the formatted market price is then
        // appended as a 16dp span in the price color.
        holder.priceView.setText("￥");
        SpanTextView.SpanBuilder builder = holder.priceView.newSpanBuilder(AppHelper.formatPriceOrEmpty(bean.market_price));
        builder.absoluteSizeSpan(16, true);
        builder.foregroundColor(holder.priceView.getResources().getColor(R.color.textPrice));
        builder.appendToView();

        holder.countView.setHomePackageSelect(true);
        holder.countView.setMaxCount(bean.limit_num);
        holder.countView.setSelCount(bean.quantity);
        // Adding is disabled once the quantity reaches the limit, compared as integers. For
        // quantity "3" and limit_num "3", 3 < 3 is false, so only reducing stays possible.
        holder.countView.setAddEnable(JsonUtil.parseInt(bean.quantity) < JsonUtil.parseInt(bean.limit_num));
        holder.countView.setOnSelCountChangeListener(new GoodsCountView.SelCountListener() {
            @Override
            public void onSelCountChanged(String count) {
                // The bean is updated before the listener runs, so the callback sees the new
                // count. The second argument is always an empty string from this adapter.
                bean.quantity = count;
                if (listener != null) {
                    listener.onCountChanged(bean, "");
                }
            }
        });
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the detail screen with the sku id, the source tag, a true flag and the
                // whole bean as JSON.
                holder.image.getContext().startActivity(
                        GoodsDetailActivity.buildIntent(
                                holder.image.getContext(),
                                bean.sku_id,
                                sourceTag,
                                true,
                                JsonUtil.toJsonString(bean)));
            }
        });
    }

    /**
     * Replaces the reference without copying and rebinds all rows; null is allowed and shows
     * nothing.
     */
    public void setData(List<GoodsHomePackageFree.PackageInfoBean.RoomBean.CatBean.ProdBean> prodList) {
        this.prodList = prodList;
        notifyDataSetChanged();
    }

    public void setListener(OnCountChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return prodList == null ? 0 : prodList.size();
    }


    /**
     * Caches the card's child views, which are looked up once per inflated row.
     */
    static class ProdViewHolder extends RecyclerView.ViewHolder {

        SmartImageView image;
        TextView tagView;
        TextView nameView;
        SpanTextView priceView;
        GoodsCountView countView;
        TextView mallView;

        ProdViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_image);
            tagView = itemView.findViewById(R.id.tv_tag);
            nameView = itemView.findViewById(R.id.tv_name);
            priceView = itemView.findViewById(R.id.sptv_price);
            countView = itemView.findViewById(R.id.gcv_count);
            mallView = itemView.findViewById(R.id.tv_mall);
        }
    }

    public interface OnCountChangeListener {
        void onCountChanged(GoodsHomePackageFree.PackageInfoBean.RoomBean.CatBean.ProdBean prodDetail, String manufacturerUuid);
    }
}
