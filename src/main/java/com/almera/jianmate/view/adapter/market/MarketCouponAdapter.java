/*
 * Renders the user's market coupons as colored, clickable rows and routes a tap to where the
 * coupon can be used. getView styles each Coupon.CouponBean by whether it is offline and by its
 * type, sizes the discount and name text to the screen width, and attaches a click listener to
 * each row. Offline coupons open a verification code screen or a shop-choice dialog. Other coupons
 * go through onCouponClick, which picks a shop selector, a single shop, a store list or the
 * category page. setMallId should run before rows are tapped, since most of these routes pass the
 * stored mall id.
 */
package com.almera.jianmate.view.adapter.market;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almera.jianmate.AppConstants;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.user.Coupon;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.util.ViewHolderUtil;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.activity.QrcodeImageActivity;
import com.almera.jianmate.view.activity.market.GoodCategoryActivity;
import com.almera.jianmate.view.activity.market.MarketShopActivity;
import com.almera.jianmate.view.activity.market.MarketShopStoresListActivity;
import com.almera.jianmate.view.adapter.ContextListAdapter2;
import com.almera.jianmate.view.component.dialog.CouponShopDialog;
import com.almera.jianmate.view.fragment.personal.SelectCouponShopDialogFragment;

import java.util.List;

@SuppressWarnings({"unchecked", "rawtypes"})
public class MarketCouponAdapter extends ContextListAdapter2 {
    // Set through setMallId and null until then. onCouponClick passes this field, not its own
    // parameter, to the shop selector, the store list and the category page.
    private String mallId;
    private Context context;

    public MarketCouponAdapter(Context context, List list) {
        super(context, list);
        this.context = context;
        this.list = list;
    }

    // The routes are tried in order, so a non-empty shop list wins over shopId and is_limit_sku.
    // For example, an empty list, shopId 0 and is_limit_sku 1 open the store list with the coupon
    // serialized to JSON. The mallId parameter, filled by the caller from the coupon, is used only
    // for AppConstants.pushPage. context must be a BaseActivity when the dialog route is taken,
    // because of the cast.
    private void onCouponClick(int shopId, List<Coupon.ShopListBean> list, String mallId, Coupon.CouponBean coupon) {
        if (list != null && list.size() > 0) {
            SelectCouponShopDialogFragment.newInstance(list, this.mallId).show(((BaseActivity) context).getSupportFragmentManager(), "SelectGiftDialogFragment");
        } else if (shopId > 0) {
            context.startActivity(MarketShopActivity.getStartIntent(context, String.valueOf(shopId), ""));
        } else if (coupon.is_limit_sku == 1) {
            context.startActivity(MarketShopStoresListActivity.createCouponIntent(context, JsonUtil.toJson(coupon), this.mallId));
        } else {
            AppConstants.pushPage(mallId);
            context.startActivity(GoodCategoryActivity.createIntent(context, this.mallId));
        }
    }

    public void setMallId(String mallId) {
        this.mallId = mallId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            rowView = inflater.inflate(R.layout.itemview_market_coupon, parent, false);
        }
        final Coupon.CouponBean item = ((Coupon.CouponBean) list.get(position));
        TextView spending = ViewHolderUtil.get(rowView, R.id.coupon_spending_tv);
        TextView yuanTv = ViewHolderUtil.get(rowView, R.id.yuan_prefix_tv);
        TextView discount = ViewHolderUtil.get(rowView, R.id.coupon_discount_tv);
        TextView name = ViewHolderUtil.get(rowView, R.id.coupon_name_tv);
        TextView scope = ViewHolderUtil.get(rowView, R.id.coupon_scope_tv);
        TextView date = ViewHolderUtil.get(rowView, R.id.item_coupon_date);
        TextView remark = ViewHolderUtil.get(rowView, R.id.coupon_remark_tv);
        //优惠券折扣金额
        LinearLayout giftLayout = ViewHolderUtil.get(rowView, R.id.discount_rl);
        // The first time a view is seen, its layout-defined params are saved under the discount_rl
        // tag key. Later short discounts restore them, which undoes the margin a long discount set
        // on the same recycled view.
        if (giftLayout.getTag(R.id.discount_rl) == null) {
            giftLayout.setTag(R.id.discount_rl, giftLayout.getLayoutParams());
        }
        //优惠券背景
        RelativeLayout couponLayout = ViewHolderUtil.get(rowView, R.id.itemview_coupon_rl);
        // every 0 gives the prefix 满, and any other value gives 每满.
        String prefix = item.every == 0 ? "满" : "每满";
        final String suffix;
        // offline is checked before type, so an offline coupon is light blue with 可减 whatever its
        // type. Type S is green with 可减, and R is red with 返. Any other type gets an empty suffix
        // and no change of background or colors.
        if (1 == item.offline) {
            couponLayout.setBackgroundResource(R.drawable.shape_coupon_infiniti_background);
            spending.setTextColor(context.getResources().getColor(R.color.coupon_light_blue));
            yuanTv.setTextColor(context.getResources().getColor(R.color.coupon_light_blue));
            discount.setTextColor(context.getResources().getColor(R.color.coupon_light_blue));
            name.setTextColor(context.getResources().getColor(R.color.coupon_light_blue));
            suffix = "可减";
        } else if ("S".equals(item.type)) {
            couponLayout.setBackgroundResource(R.drawable.shape_coupon_g_background);
            spending.setTextColor(context.getResources().getColor(R.color.coupon_green));
            yuanTv.setTextColor(context.getResources().getColor(R.color.coupon_green));
            discount.setTextColor(context.getResources().getColor(R.color.coupon_green));
            name.setTextColor(context.getResources().getColor(R.color.coupon_green));
            suffix = "可减";
        } else if ("R".equals(item.type)) {
            couponLayout.setBackgroundResource(R.drawable.shape_coupon_r_background);
            spending.setTextColor(context.getResources().getColor(R.color.coupon_red));
            yuanTv.setTextColor(context.getResources().getColor(R.color.coupon_red));
            discount.setTextColor(context.getResources().getColor(R.color.coupon_red));
            name.setTextColor(context.getResources().getColor(R.color.coupon_red));
            suffix = "返";
        } else {
            suffix = "";
        }
        // For example, an R coupon with every 0 and spending 100 shows 满100返. An offline one whose
        // spending parses to 0 shows 无使用门槛 instead.
        if (1 == item.offline && JsonUtil.toInt(item.spending) == 0) {
            spending.setText("无使用门槛");
        } else {
            spending.setText(prefix + item.spending + suffix);
        }
        RelativeLayout.LayoutParams couponParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Discounts over four characters get a smaller size, about 109 px on a 1080-pixel-wide
        // screen against 165 px for short ones, plus a 15 dp top margin on fresh WRAP_CONTENT
        // params.
        if (item.discount.length() > 4) {
            discount.setTextSize(DimenUtils.pxToSp((DimenUtils.getScreenWidth() * 130) / 1280));
            couponParams.topMargin = DimenUtils.dpIntToPx(15);
            giftLayout.setLayoutParams(couponParams);
        } else {
            discount.setTextSize(DimenUtils.pxToSp((DimenUtils.getScreenWidth() * 165) / 1080));
            giftLayout.setLayoutParams((ViewGroup.LayoutParams) giftLayout.getTag(R.id.discount_rl));
        }
        discount.setText(item.discount);
        if (CheckUtil.isNotEmpty(item.remark)) {
            remark.setText(item.remark);
            remark.setVisibility(View.VISIBLE);
        } else {
            remark.setVisibility(View.GONE);
        }
        remark.setText(item.remark);
        AppHelper.setTagTextDefault(scope, item.mall_name, item.scope);
        date.setText(item.begin_date + " ~ " + item.end_date);
        // Names over five characters use 45/1080 of the screen width as text size instead of
        // 60/1080. That is 45 px versus 60 px on a 1080-pixel screen, before the sp conversion.
        if (item.name.length() > 5) {
            name.setTextSize(DimenUtils.pxToSp((DimenUtils.getScreenWidth() * 45) / 1080));
        } else {
            name.setTextSize(DimenUtils.pxToSp((DimenUtils.getScreenWidth() * 60) / 1080));
        }
        name.setText(item.name);
        // A new listener is set on each bind, so it acts on the bean most recently bound to this
        // row.
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == item.offline) {
                    // With no shop list, the code screen opens with the user coupon id, the
                    // verification code and the QR value. With shops, the dialog receives the same
                    // data plus the list.
                    if (item.shop_list == null || item.shop_list.size() == 0) {
                        context.startActivity(QrcodeImageActivity.createQrcodeIntent(context, "券编号", item.user_coupon_id, item.offline_verify_code, item.offline_verify_qrcode));
                    } else {
                        new CouponShopDialog(context, item.user_coupon_id, item.offline_verify_code, item.offline_verify_qrcode, item.shop_list).show();
                    }
                } else {
                    // shop_id is converted with JsonUtil.toInt, and a result above zero selects
                    // the single-shop route in onCouponClick.
                    onCouponClick(JsonUtil.toInt(item.shop_id), item.shop_list, item.mall_id, item);
                }
            }
        });
        return rowView;
    }

}
