/*
 * Shows a product SKU's bargain price and a share button, using a layout inflated into this linear
 * view. setData stores the context, product, goods id, SKU and shop id, then updateView renders
 * the price and picks the active or sold-out state from the bargain's amount and qualified flag. A
 * tap on the share area does one of three things: it toasts the bargain prompt, or sends a
 * logged-out user to the goods detail screen, or calls share. share builds a Share record and
 * passes it to WeChatShareUtil once Glide has delivered the image. setData must run before any
 * tap, because the click handler reads the fields it sets.
 */
package com.almera.jianmate.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.component.SpanTextView;
import com.almera.jianmate.view.activity.market.GoodsDetailActivity;
import com.almera.jianmate.model.response.Share;
import com.almera.jianmate.model.response.market.MarketProductDetail;
import com.almera.jianmate.model.response.market.ProductSku;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.util.WeChatShareUtil;
import com.almera.jianmate.util.ToastUtil;

public class BillDownPriceView extends LinearLayout {

    /**
     * Set by setData; updateView and the click handler both dereference sku.bargain, so it must be
     * non-null by then.
     */
    public ProductSku sku;

    @BindView(R.id.downprice_tx)
    TextView mDownpriceTx;
    @BindView(R.id.downprice_price)
    TextView mDownpricePrice;
    @BindView(R.id.downprice_unit)
    SpanTextView mDownpriceUnit;
    @BindView(R.id.downprice_share)
    TextView mDownpriceShare;
    @BindView(R.id.downprice_share_layout)
    RelativeLayout mDownpriceShareLayout;
    @BindView(R.id.downprice_img_shadow)
    ImageView mDownpriceImgShadow;
    private MarketProductDetail productDetail;
    /**
     * The context given to setData, kept apart from getContext(); it is used for toasts and for
     * building the detail intent.
     */
    private Context context;
    private String shopId;
    private String goodsId;

    public BillDownPriceView(Context context) {
        super(context);
        initView();
    }

    public BillDownPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BillDownPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with this view as the root attaches the layout's children here, so the bind
        // call finds them; every constructor calls this, so the fields are ready whichever
        // constructor runs.
        ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(R.layout.layout_bill_downprice, this));
    }

    private void updateView() {
        // The price is set before any state is chosen, so it shows in both the active and the
        // sold-out state.
        mDownpricePrice.setText(sku.bargain.getPrice());

        // A positive amount after conversion, for example 3, takes the active red state; 0 or less
        // takes the sold-out branch.
        if (JsonUtil.toInt(sku.bargain.amount) > 0) {
            mDownpriceImgShadow.setVisibility(VISIBLE);
            mDownpriceUnit.setVisibility(GONE);
            mDownpriceShareLayout.setEnabled(true);
            mDownpriceShareLayout.setClickable(true);
            mDownpriceShareLayout.setBackground(getResources().getDrawable(R.drawable.bg_downprice_red));
            mDownpriceShare.setVisibility(VISIBLE);

            mDownpriceShare.setVisibility(VISIBLE);
            // A qualified value of 1 replaces the share prompt with a success message and disables
            // the share area; any other value keeps it as a share button.
            if (1 == sku.bargain.qualified) {
                mDownpriceShare.setText("恭喜可底价购买");

                mDownpriceShareLayout.setEnabled(false);
                mDownpriceShareLayout.setClickable(false);

            } else {
                mDownpriceShare.setText("点击分享砍价");
            }
        } else { //已售罄
            // Sold out: the share label is hidden, the unit text shows the sold-out message, and
            // the shadow and red background give way to the white one.
            mDownpriceShareLayout.setEnabled(false);
            mDownpriceShareLayout.setClickable(false);
            mDownpriceShare.setVisibility(GONE);
            mDownpriceUnit.setVisibility(VISIBLE);
            mDownpriceUnit.setText("已售罄");
            mDownpriceImgShadow.setVisibility(GONE);
            mDownpriceShareLayout.setBackground(getResources().getDrawable(R.drawable.bg_white_downprice));
        }

        // A fresh listener is registered on each updateView call. It reads sku and the other
        // fields at tap time, not when it is registered.
        mDownpriceShareLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDownpriceShare.setVisibility(VISIBLE);                //  判读是否有提示 prompt 否则可做分享
                // A non-empty prompt takes priority and is only toasted; login state is checked
                // only when the prompt is empty.
                if (CheckUtil.isEmpty(sku.bargain.prompt)) {
                    if (AppHelper.isLoggedIn()) {
                        share();
                    } else if (getContext() instanceof BaseActivity) { //未登录
                        getContext().startActivity(GoodsDetailActivity.newIntent(context, goodsId, shopId));
                        ((BaseActivity) getContext()).finish();
                    }
                } else {
                    ToastUtil.showToast(context, sku.bargain.prompt);
                }
            }

        });
    }

    private void share() {
        // Sharing needs the product detail, the SKU and a non-empty sku_id; if any is missing the
        // call returns without sharing.
        if (productDetail != null && sku != null && CheckUtil.isNotEmpty(sku.sku_id)) {

            String url = sku.bargain.share_url;
            String title = sku.bargain.title;
            String desc = productDetail.adwords;

            final Share shareInfo = new Share();
            shareInfo.setUrl(url);
            shareInfo.setTitle(title);
            shareInfo.setAdType("P");
            shareInfo.setWechat_content(desc);

            // Only the first thumbnail is used; with an empty array the image is never set, and
            // Glide is asked to load whatever the record returns.
            if (sku != null && sku.pic_thumb.length > 0) {
                shareInfo.setImg(sku.pic_thumb[0]);
            }
            // The share id is the goods id from setData, not the SKU's id.
            shareInfo.setId(goodsId);

            // The load is asynchronous. The logo is set on shareInfo when Glide delivers, with the
            // launcher icon used if the bitmap is null, and the share is sent after that.
            Glide.with(MyApplication.getInstance())
                    .asBitmap()
                    .load(shareInfo.getImg())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // A null bitmap from Glide is replaced by the round launcher icon, so
                            // the share always carries a logo.
                            Bitmap bitmap = resource;
                            if (bitmap == null) {
                                bitmap = BitmapFactory.decodeResource(MyApplication.getInstance().getResources(),
                                        R.mipmap.ic_launcher_round);
                            }
                            shareInfo.setImgLogo(bitmap);
                            WeChatShareUtil.shareToWeChat(getContext(), shareInfo, 0, shopId, goodsId, 0);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            // A failed load uses the same launcher-icon fallback and still shares,
                            // so a bad image URL does not stop the share.
                            shareInfo.setImgLogo(BitmapFactory.decodeResource(MyApplication.getInstance().getResources(),
                                    R.mipmap.ic_launcher_round));
                            WeChatShareUtil.shareToWeChat(getContext(), shareInfo, 0, shopId, goodsId, 0);
                        }
                    });
        }
    }

    /**
     * All fields are assigned before updateView, which reads sku at once; the id argument becomes
     * goodsId.
     */
    public void setData(Context context, MarketProductDetail productDetail, String id, ProductSku sku, String shopId) {
        this.productDetail = productDetail;
        this.context = context;
        this.shopId = shopId;
        this.sku = sku;
        this.goodsId = id;
        updateView();
    }
}
