/*
 * Shows a preorder's product list with its total and discount lines, and sends the user on to bill
 * confirmation for that preorder. newInstance packs the shop id, the preorder bean and the sc
 * string into the arguments Bundle. onCreate reads them back into fields, and onCreateView builds
 * the list and the two styled price lines from those fields. When the preorder is null, the layout
 * is still inflated and returned, but it is left empty and the OK button gets no click handler.
 */
package com.almera.jianmate.fragment.market;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.almera.jianmate.R;
import com.almera.jianmate.view.activity.shopcar.BillConfirmActivity;
import com.almera.jianmate.adapter.market.PreOrderProductAdapter;
import com.almera.jianmate.view.component.SpanTextView;
import com.almera.jianmate.view.fragment.BaseFragment;
import com.almera.jianmate.model.market.ProductPreOrder;

public class CouponGoodsListFragment extends BaseFragment {

    /**
     * Preorder read from the "list" argument; when it is null, onCreateView skips all binding.
     */
    private ProductPreOrder.ProductPreOrderBean preOrder;
    /**
     * Passed on unchanged to the product adapter and to the confirmation screen as "extra_sc".
     */
    private String extraSc;
    private String shopId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Casts the Serializable stored by newInstance under "list", so any other type stored
        // under that key throws ClassCastException here.
        preOrder = (ProductPreOrder.ProductPreOrderBean) bundle
                .getSerializable("list");
        extraSc = bundle.getString("extra_sc");
        shopId = bundle.getString("shop_id");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_market_coupon_goods,
                null);
        ListView listView = view.findViewById(R.id.market_coupon_goods_list);
        TextView okButton = view
                .findViewById(R.id.market_coupon_goods_btn_ok);
        SpanTextView totalTextView = view
                .findViewById(R.id.market_coupon_goods_total);
        SpanTextView discountTextView = view
                .findViewById(R.id.market_coupon_goods_discount);
        if (preOrder != null) {
            // The adapter is set only for a non-empty product list, so a null or empty list leaves
            // the ListView without an adapter.
            if (preOrder.prod != null && preOrder.prod.size() > 0) {
                listView.setAdapter(new PreOrderProductAdapter(getActivity(), preOrder.prod, extraSc));
            }
            // The total line is three spans appended in order to the same view: the label at size
            // 14, the currency sign at 10 and the amount at 14, all bold and in the main text
            // colour.
            SpanTextView.SpanBuilder totalSpanBuilder = totalTextView.newSpanBuilder("合计");
            totalSpanBuilder.absoluteSizeSpan(14, true);
            totalSpanBuilder.style(Typeface.BOLD);
            totalSpanBuilder.foregroundColor(getResources().getColor(R.color.color_main_text));
            totalSpanBuilder.appendToView();

            totalSpanBuilder = totalTextView.newSpanBuilder("￥");
            totalSpanBuilder.absoluteSizeSpan(10, true);
            totalSpanBuilder.style(Typeface.BOLD);
            totalSpanBuilder.foregroundColor(getResources().getColor(R.color.color_main_text));
            totalSpanBuilder.appendToView();

            // The total string from the preorder is appended as given; no number formatting is
            // done here.
            totalSpanBuilder = totalTextView.newSpanBuilder(preOrder.total);
            totalSpanBuilder.absoluteSizeSpan(14, true);
            totalSpanBuilder.style(Typeface.BOLD);
            totalSpanBuilder.foregroundColor(getResources().getColor(R.color.color_main_text));
            totalSpanBuilder.appendToView();

            // The discount line uses the same three-span layout in the price colour, but only its
            // currency sign is bold.
            SpanTextView.SpanBuilder builder = discountTextView.newSpanBuilder("优惠");
            builder.absoluteSizeSpan(14, true);
            builder.foregroundColor(getResources().getColor(R.color.color_price));
            builder.appendToView();

            builder = discountTextView.newSpanBuilder("￥");
            builder.absoluteSizeSpan(10, true);
            builder.style(Typeface.BOLD);
            builder.foregroundColor(getResources().getColor(R.color.color_price));
            builder.appendToView();

            builder = discountTextView.newSpanBuilder(preOrder.discount);
            builder.absoluteSizeSpan(14, true);
            builder.foregroundColor(getResources().getColor(R.color.color_price));
            builder.appendToView();

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens confirmation as a "PRESELL" bill for this shop, which confirms it by the
                    // preorder id.
                    startActivity(new Intent(getActivity(), BillConfirmActivity.class).putExtra("shop_id", shopId).putExtra("bill_type", "PRESELL")
                            .putExtra("prepare_id", preOrder.preorder_id).putExtra("extra_sc", extraSc));
                }
            });
        }
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_market_coupon_goods;
    }

    @Override
    protected void initView(View rootView) {
    }

    @Override
    protected void initData() {
    }

    @Override
    public void loadData() {

    }

    /**
     * The only path that fills the arguments onCreate depends on; a fragment built with the plain
     * constructor has no arguments Bundle for onCreate to read.
     */
    public static CouponGoodsListFragment newInstance(String shopId, ProductPreOrder.ProductPreOrderBean list, String sc) {

        Bundle args = new Bundle();
        args.putSerializable("list", list);
        args.putString("extra_sc", sc);
        args.putString("shop_id", shopId);
        CouponGoodsListFragment fragment = new CouponGoodsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

}
