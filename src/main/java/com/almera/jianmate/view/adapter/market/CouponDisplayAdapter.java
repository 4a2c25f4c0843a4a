/*
 * Renders each Coupon.CouponBean in the list as a coupon row drawn entirely in grey, with no click
 * handling. getView inflates the shared coupon item layout once per recycled view and looks up
 * child views through ViewHolderUtil. It then fills the threshold text, discount amount, name,
 * scope, date range and remark from the bean. The list is held by ContextListAdapter2, and every
 * entry must be a CouponBean because each position is cast.
 */
package com.almera.jianmate.view.adapter.market;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.user.Coupon;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.util.ViewHolderUtil;
import com.almera.jianmate.view.adapter.ContextListAdapter2;
import com.almera.jianmate.view.component.SmartImageView;

import java.util.List;

public class CouponDisplayAdapter extends ContextListAdapter2 {
    private Context context;

    /**
     * Passes the list to ContextListAdapter2 and keeps the context, which getView uses for
     * inflation and for every color and drawable lookup.
     */
    public CouponDisplayAdapter(Context context, List list) {
        super(context, list);
        this.context = context;
        this.list = list;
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
        //优惠券背景
        RelativeLayout couponLayout = ViewHolderUtil.get(rowView, R.id.itemview_coupon_rl);
        SmartImageView icon = ViewHolderUtil.get(rowView, R.id.itemview_coupon_ticket_type_icon);
        // every is turned into text before the compare, so this works whether the field is a
        // number or a string. A value of 0 gives the plain prefix 满, and anything else gives 每满.
        String prefix = ("0".equals(item.every + "")) ? "满" : "每满";
        // used 1 and used 2 pick different status icons, and the icon is made visible below
        // whatever used is.
        if (1 == item.used) {
            icon.setImageResource(R.drawable.coupon_icon_over);
        } else if (2 == item.used) {
            icon.setImageResource(R.drawable.coupon_icon_past);
        }
        couponLayout.setBackground(context.getResources().getDrawable(R.drawable.shape_coupon_grey_background));
        spending.setTextColor(context.getResources().getColor(R.color.coupon_grey));
        yuanTv.setTextColor(context.getResources().getColor(R.color.coupon_grey));
        discount.setTextColor(context.getResources().getColor(R.color.coupon_grey));
        name.setTextColor(context.getResources().getColor(R.color.coupon_grey));
        icon.setVisibility(View.VISIBLE);
        // Offline coupons whose spending parses to 0 show 无使用门槛. Otherwise, for example, every 0
        // and spending 100 give 满100可减.
        if (1 == item.offline && JsonUtil.toInt(item.spending) == 0) {
            spending.setText("无使用门槛");
        } else {
            spending.setText(prefix + item.spending + "可减");
        }
        RelativeLayout.LayoutParams couponParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Discounts longer than four characters get a smaller size scaled to screen width, plus a
        // 15 dp top margin. On a 1080-pixel screen that is about 109 px against 165 px for short
        // ones, each converted to sp. Fresh WRAP_CONTENT params are set in both branches, so a
        // reused row does not keep the long-discount margin.
        if (item.discount.length() > 4) {
            discount.setTextSize(DimenUtils.pxToSp((DimenUtils.getScreenWidth() * 130) / 1280));
            couponParams.topMargin = DimenUtils.dpIntToPx(15);
            giftLayout.setLayoutParams(couponParams);
        } else {
            discount.setTextSize(DimenUtils.pxToSp((DimenUtils.getScreenWidth() * 165) / 1080));
            giftLayout.setLayoutParams(couponParams);
        }
        discount.setText(item.discount);
        if (CheckUtil.isNotEmpty(item.remark)) {
            remark.setText(item.remark);
            remark.setVisibility(View.VISIBLE);
        } else {
            remark.setVisibility(View.GONE);
        }
        remark.setText(item.remark);
        scope.setText(item.scope);
        // The two dates are joined with a spaced tilde, begin first.
        date.setText(item.begin_date + " ~ " + item.end_date);
        name.setText(item.name);
        return rowView;
    }

    public void setFilter(String txt) {}
}
