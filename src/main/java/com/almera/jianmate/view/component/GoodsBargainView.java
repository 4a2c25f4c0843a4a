/*
 * Shows a product's bargain strip: the price, a coin-saving tip, and a share button whose look and
 * enabled state depend on stock and qualification. setBargainData fills it from a ProductSku and
 * installs a click handler. The handler either toasts the bargain prompt, sends a logged-out user
 * to login, or shares a bargain link to WeChat. Without bargain data the strip shows the on-sale
 * price and hides the share part. The height is fixed at 48dp whatever the content.
 */
package com.almera.jianmate.view.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.almera.jianmate.R;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.model.response.Share;
import com.almera.jianmate.model.response.market.ProductSku;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.util.ToastUtil;
import com.almera.jianmate.util.WeChatShareUtil;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.activity.market.GoodsDetailActivity;

public class GoodsBargainView extends ConstraintLayout {
    @BindView(R.id.downprice_price)
    SpanTextView mDownpricePrice;
    @BindView(R.id.downprice_share)
    TextView mDownpriceShare;
    @BindView(R.id.down_price_tip)
    TextView mDownPriceTip;
    @BindView(R.id.downprice_bg)
    View mDownPriceBg;
    @BindView(R.id.bargainDivider)
    View mBargainDivider;

    public GoodsBargainView(Context context) {
        super(context);
        initView();
    }

    public GoodsBargainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GoodsBargainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(R.layout.layout_bill_downprice, this));
    }

    private void bindBargainInfo(final String goodsName, final ProductSku productSku, final String goodsId, final String fromPage) {
        // Horizontal padding of 14dp is applied on every bind.
        setPadding(DimenUtils.dpIntToPx(14), 0, DimenUtils.dpIntToPx(14), 0);
        // The tip shows only when the coin value parses above zero, and it prints the raw string.
        if (productSku.bargain != null && JsonUtil.toDouble(productSku.bargain.jmtcoin_use_value) > 0) {
            mDownPriceTip.setVisibility(VISIBLE);
            mDownPriceTip.setText("用币再省" + productSku.bargain.jmtcoin_use_value + "元");
        } else {
            mDownPriceTip.setVisibility(GONE);
        }

        // Resets the price text to the currency sign before a base price span is added.
        mDownpricePrice.setText("¥");
        if (productSku.bargain != null && CheckUtil.isNotEmpty(productSku.bargain.getBasePrice())) {

            SpanTextView.SpanBuilder spanBuilder = mDownpricePrice.newSpanBuilder(productSku.bargain.getBasePrice());
            spanBuilder.absoluteSizeSpan(20, true);
            spanBuilder.appendToView();
            mDownpriceShare.setVisibility(VISIBLE);
            mBargainDivider.setVisibility(View.VISIBLE);
            updateBargainButton(productSku);
        } else {
            // Without a bargain base price, the on-sale base price is shown with share and divider
            // hidden; if that is empty too, only "¥" remains and share and divider keep their
            // earlier visibility.
            if (CheckUtil.isNotEmpty(productSku.onsale_notice.getBasePrice())) {
                mDownpriceShare.setVisibility(View.GONE);

                SpanTextView.SpanBuilder spanBuilder = mDownpricePrice.newSpanBuilder(productSku.onsale_notice.getBasePrice());
                spanBuilder.absoluteSizeSpan(20, true);
                spanBuilder.appendToView();
                mBargainDivider.setVisibility(GONE);
            }
        }


        // This runs after updateBargainButton. setOnClickListener makes the view clickable again,
        // so it is the disabled state set there that stops a qualified or sold-out strip from
        // handling clicks.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (productSku.bargain == null) {
                    return;
                }
                mDownpriceShare.setVisibility(VISIBLE);
                // An empty prompt means sharing is allowed; a non-empty one is shown as a toast
                // instead.
                if (CheckUtil.isEmpty(productSku.bargain.prompt)) {
                    // For a logged-out user inside a BaseActivity, the detail screen is reopened
                    // behind login and the current screen is finished; in any other context the
                    // click simply stops.
                    if (!AppHelper.isLoggedInWithContext(getContext())) {
                        if (getContext() instanceof BaseActivity) {
                            AppHelper.startActivityWithLogin(getContext(), GoodsDetailActivity.newIntent(getContext(), goodsId, fromPage));
                            ((BaseActivity) getContext()).finish();
                        }
                        return;
                    }
                    shareBargain(goodsName, goodsId, productSku, fromPage);

                } else {
                    ToastUtil.show(productSku.bargain.prompt);
                }
            }
        });
    }

    /**
     * Builds the share payload from the bargain's link, its title and the first thumbnail, then
     * sends it to WeChat; it returns early when there is no SKU id.
     */
    private void shareBargain(String goodsName, String goodsId, ProductSku productSku, String fromPage) {
        if (productSku == null || !CheckUtil.isNotEmpty(productSku.sku_id)) {
            return;
        }
        String shareUrl = productSku.bargain.share_url;
        String shareTitle = productSku.bargain.title;
        String shareMessage = "想买" + goodsName + ",帮忙砍个价吧!";
        final Share share = new Share();
        share.setUrl(shareUrl);
        share.setTitle(shareTitle);
        share.setAdType("P");
        share.setWechat_content(shareMessage);
        if (productSku.pic_thumb.length > 0) {
            share.setImg(productSku.pic_thumb[0]);
        }
        share.setId(goodsId);
        //默认放一个logo
        Glide.with(MyApplication.getInstance()).asBitmap().load(share.getImg()).into(new CustomTarget<Bitmap>() {
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {

            }

            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                Bitmap logo = BitmapFactory.decodeResource(MyApplication.getInstance().getResources(), R.mipmap.ic_logo);
                share.setImgLogo(logo);
            }
        });
        // Called right away, without waiting for the image load above.
        WeChatShareUtil.shareToWeChat(getContext(), share, 0, fromPage, productSku.sku_id, 0);

    }


    /**
     * Stock comes from bargain.amount. Above zero the strip is active, showing a disabled
     * congratulation to qualified buyers and a share button to others. Zero or less gives the
     * sold-out look, disabled.
     */
    private void updateBargainButton(ProductSku productSku) {
        //在售的时候
        if (JsonUtil.toInt(productSku.bargain.amount) > 0) {
            mDownPriceBg.setBackgroundResource(R.drawable.ic_can_bargain);
            mDownpriceShare.setTextSize(10);
            mDownpriceShare.setTextColor(getResources().getColor(R.color.main_red));
            this.setEnabled(true);
            this.setClickable(true);
            //可以购买时
            if (productSku.bargain.isQualified()) {
                mDownpriceShare.setText("恭喜\n底价购买");
                mDownpriceShare.setPadding(0, 0, DimenUtils.dpIntToPx(10), 0);
                mDownpriceShare.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                this.setEnabled(false);
                this.setClickable(false);
            } else {
                mDownpriceShare.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_goods_detail_bargain_share, 0, 0);
                mDownpriceShare.setText("分享");
                mDownpriceShare.setPadding(0, 0, DimenUtils.dpIntToPx(19), 0);
            }

        } else {
            mDownPriceBg.setBackgroundResource(R.drawable.ic_not_bargain);
            this.setEnabled(false);
            this.setClickable(false);
            mDownpriceShare.setTextColor(getResources().getColor(R.color.light_black));
            mDownpriceShare.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mDownpriceShare.setText("已售罄");
            mDownpriceShare.setTextSize(12);
        }
    }

    /**
     * Public entry point; bindBargainInfo takes the SKU before the goods id, so the arguments are
     * reordered here.
     */
    public void setBargainData(String goodsName, String goodsId, ProductSku productSku, String fromPage) {
        bindBargainInfo(goodsName, productSku, goodsId, fromPage);
    }

    /**
     * Lets the parent measure its children, then forces the width to the spec size in any mode and
     * the height to 48dp.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), DimenUtils.dpIntToPx(48));
    }
}
