/*
 * Shows a bar fixed at 48dp high that displays a product SKU's bargain (price-cut) offer and turns
 * a tap on the bar into a share of that bargain. setBargainData is the entry point: it fills the
 * price, an optional coin-discount tip and the right-hand button from the ProductSku, then
 * installs the tap handler. The child view fields are filled when initView inflates the merge
 * layout into this view and binds it, and every constructor does this, so the fields are ready
 * before setBargainData runs. A tap shows the bargain's prompt if it has one. Otherwise it shares
 * the bargain through ShareUtil when the user is logged in, or opens the goods detail screen and
 * finishes the hosting activity when they are not.
 */
package com.almera.jianmate.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.activity.BaseActivity;
import com.almera.jianmate.activity.market.GoodsDetailActivity;
import com.almera.jianmate.model.response.Share;
import com.almera.jianmate.model.response.market.ProductSku;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtil;
import com.almera.jianmate.util.IntentUtil;
import com.almera.jianmate.util.PriceUtil;
import com.almera.jianmate.util.ShareUtil;
import com.almera.jianmate.util.ToastUtil;

/**
 * 砍价view
 */

public class GoodsBargainView extends ConstraintLayout {

    /**
     * Price label: the currency sign followed by a span of the base price, drawn at size 20.
     */
    SpanTextView mDownpricePrice;

    /**
     * Right-hand button label; updateButton sets it to a share label, a congratulation or a
     * sold-out label.
     */
    TextView mDownpriceShare;

    TextView mDownPriceTip;

    /**
     * Background behind the button; it switches between the bargain drawable and a gray one
     * depending on stock.
     */
    View mDownPriceBg;

    View mBargainDivider;

    public GoodsBargainView(Context context) {
        super(context);
        initView();
    }

    public GoodsBargainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Passes the arguments to updateBargain in a different order. sku must not be null. Calling
     * this again replaces the texts and the tap listener.
     */
    public void setBargainData(String name, String id, ProductSku sku, String extra_code) {
        updateBargain(name, sku, id, extra_code);
    }

    public GoodsBargainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super measures the children with the original specs first, and only the reported size is
        // replaced. For example, at density 3 the height becomes 144px whatever the parent
        // offered.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = DimenUtil.dp2px(48);
        setMeasuredDimension(width, height); // 此view 的高度固定为48，宽度不变
    }

    private void updateBargain(final String goodsName, final ProductSku sku, final String goodsId, final String extra_code) {
        setPadding(DimenUtil.dp2px(14), 0, DimenUtil.dp2px(14), 0);
        // A coin value that parses to 0 or less hides the tip, so a missing discount leaves no
        // empty gap.
        if (sku.bargain != null && PriceUtil.parseDouble(sku.bargain.jmtcoin_use_value) > 0) { // 有币的砍价币抵扣
            mDownPriceTip.setVisibility(VISIBLE);
            mDownPriceTip.setText("用币再省" + sku.bargain.jmtcoin_use_value + "元");
        } else {
            mDownPriceTip.setVisibility(GONE);
        }
        mDownpricePrice.setText("¥");
        // The bargain price wins over the presale notice price. If neither is set, the label keeps
        // only the currency sign and the button keeps its state from any earlier call.
        if (sku.bargain != null && CheckUtil.isNotEmpty(sku.bargain.getBasePrice())) {
            SpanTextView.SpanBuilder priceBuilder = mDownpricePrice.createSpan(sku.bargain.getBasePrice());
            priceBuilder.setTextSize(20, true);
            priceBuilder.apply();
            mDownpriceShare.setVisibility(VISIBLE);
            mBargainDivider.setVisibility(VISIBLE);

            // The stock and qualified state only matter for a bargain, so the button is styled
            // only in this branch.
            updateButton(sku);

        } else if (CheckUtil.isNotEmpty(sku.onsale_notice.getBasePrice())) {
            mDownpriceShare.setVisibility(GONE);
            SpanTextView.SpanBuilder priceBuilder = mDownpricePrice.createSpan(sku.onsale_notice.getBasePrice());
            priceBuilder.setTextSize(20, true);
            priceBuilder.apply();
            mBargainDivider.setVisibility(GONE);
        }

        // 点击分享
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is installed even without a bargain, so it must do nothing in that
                // case.
                if (sku.bargain == null) {
                    return;
                }
                mDownpriceShare.setVisibility(VISIBLE);
                // 分享
                if (CheckUtil.isEmpty(sku.bargain.prompt)) {
                    if (IntentUtil.isLoggedIn(getContext())) {
                        shareBargain(goodsName, goodsId, sku, extra_code);
                    } else if (getContext() instanceof BaseActivity) { // 跳去商品查看
                        IntentUtil.startActivity(getContext(), GoodsDetailActivity.newIntent(getContext(), goodsId, extra_code));
                        ((BaseActivity) getContext()).finish();
                    }
                } else {
                    ToastUtil.show(sku.bargain.prompt);
                }
            }
        });
    }

    /**
     * Stock (amount > 0) enables the bar. A qualified bargain then disables it again with a
     * congratulation, and any other bargain shows the share icon. No stock shows a gray sold-out
     * state.
     */
    private void updateButton(ProductSku sku) {
        if (PriceUtil.parseInt(sku.bargain.amount) > 0) {
            mDownPriceBg.setBackgroundResource(R.drawable.downprice_bg);
            mDownpriceShare.setTextSize(10);
            mDownpriceShare.setTextColor(getResources().getColor(R.color.white));

            // These are reset first because an earlier call may have disabled the bar.
            setEnabled(true);
            setClickable(true);
            if (sku.bargain.isQualified()) { // 已经达到了最低价
                mDownpriceShare.setText("恭喜\n底价购买");
                mDownpriceShare.setPadding(0, 0, DimenUtil.dp2px(10), 0);
                mDownpriceShare.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                // Disabling is what blocks the tap, because the setOnClickListener call that
                // follows in updateBargain makes the view clickable again.
                setEnabled(false);
                setClickable(false);
            } else {
                mDownpriceShare.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.share_white, 0, 0);
                mDownpriceShare.setText("分享");
                mDownpriceShare.setPadding(0, 0, DimenUtil.dp2px(19), 0);
            }
        } else {
            mDownPriceBg.setBackgroundResource(R.drawable.btn_bg_gray);
            setEnabled(false);
            setClickable(false);
            mDownpriceShare.setTextColor(getResources().getColor(R.color.light_black));
            mDownpriceShare.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mDownpriceShare.setText("已售罄");
            mDownpriceShare.setTextSize(12);
        }
    }

    private void initView() {
        // The merge layout is inflated with this view as its root. Binding then fills the five
        // fields through GoodsBargainView_ViewBinding.
        ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(R.layout.merge_downprice_view, this));
    }

    /**
     * 砍价分享
     */
    private void shareBargain(final String name, final String id, final ProductSku sku, String extra_code) {
        // The share is skipped without a sku_id. bargain is assumed non-null because the only
        // caller checks it first.
        if (sku == null || !CheckUtil.isNotEmpty(sku.sku_id)) {
            return;
        }
        ProductSku.BargainBean bargain = sku.bargain;
        final String shareUrl = bargain.share_url;
        final String title = bargain.title;
        final String text = "想买" + name + ",帮忙砍个价吧!";
        Share share = new Share();
        share.setUrl(shareUrl);
        share.setTitle(title);
        share.setAdType("P");
        share.setWechat_content(text);
        // The first thumbnail, if there is one, becomes the share image.
        if (sku.pic_thumb.length > 0) {
            share.setImg(sku.pic_thumb[0]);
        }
        share.setId(id);
        // The image is loaded as a bitmap for the share logo. When the result is null, the
        // launcher icon is used instead.
        Glide.b(MyApplication.getInstance()).load(share.getImg()).h().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                if (resource == null) {
                    resource = BitmapFactory.decodeResource(MyApplication.getInstance().getResources(), R.mipmap.ic_launcher);
                }
                share.setImgLogo(resource);
            }
        });
        ShareUtil.share(getContext(), share, 0, extra_code, sku.sku_id, 0);
    }
}
