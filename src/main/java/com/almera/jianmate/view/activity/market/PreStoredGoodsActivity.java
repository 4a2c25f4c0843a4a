/*
 * Shows one pre-stored card product and lets the user buy or share it. The activity binds a
 * PreStoredGoodsViewModel, asks it to loadPurchase from initData and reload, and draws the whole
 * page from the quickPurchase LiveData observer once a purchase with a prod arrives. The observer
 * fills the title bar and its share action, the scrolling prompts, the remark images, the price
 * line and the buy label from the first SKU, then switches the footer, address and price views
 * from sales_shop, can_select_shipping and shipping. The activity is registered with EventBus
 * between initData and onDestroy, so a ChooseAddressEB updates the view model's address and
 * re-checks buy eligibility.
 */
package com.almera.jianmate.view.activity.market;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.databinding.ActivityPreStoredGoodsBinding;
import com.almera.jianmate.model.eventbus.ChooseAddressEB;
import com.almera.jianmate.model.response.Share;
import com.almera.jianmate.model.response.expo.ImageItem;
import com.almera.jianmate.model.response.market.ProductSku;
import com.almera.jianmate.model.response.market.QuickProductPurchase;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.screen.StatusBarUtil;
import com.almera.jianmate.view.activity.BaseLoadingActivity;
import com.almera.jianmate.view.component.SmartImageView;
import com.almera.jianmate.view.component.SpanTextView;
import com.almera.jianmate.view.component.dialog.ShareFragment;
import com.almera.jianmate.viewmodel.PreStoredGoodsViewModel;
import com.almera.jianmate.viewmodel.base.BaseViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 预存卡商品
 */
public class PreStoredGoodsActivity extends BaseLoadingActivity {
    /**
     * Holds the same object passed to bindViewModel, kept with its concrete type; it is null until
     * initContentViews runs, and initData, reload, shareProduct and onChooseAddress all
     * dereference it.
     */
    private PreStoredGoodsViewModel viewModel;
    /**
     * Null until initContentViews binds it, which is why onDestroy checks it before stopping the
     * prompt scroll.
     */
    private ActivityPreStoredGoodsBinding binding;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_pre_stored_goods;
    }

    @Override
    protected int getExtraLayoutId() {
        return -1;
    }

    @Override
    protected void onExtraLayoutReady() {
    }

    @Override
    protected void initContentViews() {
        StatusBarUtil.setTranslucent(this);
        // Binds the content view that already exists instead of inflating a new one, so the
        // binding fields point at the views on screen.
        binding = DataBindingUtil.bind(getContentView());
        ViewModelProvider mViewModelProvider = new ViewModelProvider(this);
        // ViewModelProvider returns the same instance for this activity across configuration
        // changes; it goes to bindViewModel as the base type and is then cast back.
        BaseViewModel model = mViewModelProvider.get(PreStoredGoodsViewModel.class);
        bindViewModel(model);
        viewModel = (PreStoredGoodsViewModel) model;
        // Hands over the launch intent before initData starts the first load.
        viewModel.bindIntent(this, getIntent());
        binding.setViewModel(viewModel);
        setupStatusBar();
        // Every value delivered here redraws the page, so each view it touches is set to both
        // visible and gone in its branches, undoing whatever an earlier value showed.
        viewModel.quickPurchase.observe(this, new Observer<QuickProductPurchase>() {
            @Override
            public void onChanged(QuickProductPurchase quickProductPurchase) {
                // A purchase without prod leaves the loading state in place, because every later
                // step reads prod.
                if (quickProductPurchase == null || quickProductPurchase.prod == null) {
                    return;
                }
                showContent();
                // The share icon calls shareProduct, which reads the LiveData's value at tap time
                // rather than this argument.
                getLoadingDialog().setTitleAndMenuIcon(quickProductPurchase.prod.name, R.drawable.actionbar_icon_share, () -> shareProduct());

                View shadowLine = findViewById(R.id.shadow_top);
                if (shadowLine != null) {
                    shadowLine.setVisibility(View.GONE);
                }
                // Resets the toolbar to page scroll 1 and removes the scroll listener before
                // jumping to the top, so the jump does not drive the toolbar. Only addRemarkImages
                // attaches the listener again, so without remark images the toolbar stays at 1.
                binding.toolbar.setPageScroll(1);
                binding.scrollContainer.setOnCustomerScrollChangeListener(null);
                binding.scrollContainer.scrollTo(0, 0);

                // 默认选择第一个SKU
                if (CheckUtil.hasItems(quickProductPurchase.prod.prod_sku)) {
                    // Only the first SKU feeds the prompts, price, button label and sharing; any
                    // other SKUs are ignored.
                    List<ProductSku.TransPrompt> transPrompts = quickProductPurchase.prod.prod_sku.get(0).trans_prompt;
                    // The edge fade is shown only while there are prompts to scroll.
                    if (CheckUtil.hasItems(transPrompts)) {
                        binding.goodsList.setTransPrompts(transPrompts);
                        binding.goodsList.startAutoScroll();
                        binding.edgeFade.setVisibility(View.VISIBLE);
                    } else {
                        binding.edgeFade.setVisibility(View.GONE);
                    }
                    // Remark images are reached only when at least one SKU exists.
                    if (CheckUtil.hasItems(quickProductPurchase.prod.remark)) {
                        addRemarkImages(quickProductPurchase.prod.remark);
                    }
                    // 设置价格
                    binding.priceSpan.clearAll();
                    // The clearAll above empties earlier spans, so a second delivery does not
                    // append a second price. The first span is sales_amount joined directly to
                    // unit, for example 99 and a unit string give "99" followed by the unit,
                    // followed by sales_desc in the note color.
                    SpanTextView.SpanBuilder amountBuilder = binding.priceSpan
                            .newSpanBuilder(quickProductPurchase.prod.prod_sku.get(0).sales_amount + quickProductPurchase.prod.unit);
                    amountBuilder.foregroundColor(getResources().getColor(R.color.font_microblue));
                    amountBuilder.appendToView();
                    SpanTextView.SpanBuilder descBuilder = binding.priceSpan
                            .newSpanBuilder(quickProductPurchase.prod.prod_sku.get(0).sales_desc);
                    descBuilder.foregroundColor(getResources().getColor(R.color.pre_stored_note));
                    descBuilder.appendToView();
                    
                    // Text from the server replaces the fixed default label; an empty or null
                    // value falls back to it.
                    String buyButtonText = quickProductPurchase.prod.prod_sku.get(0).buy_button_text;
                    if (CheckUtil.hasText(buyButtonText)) {
                        binding.titleText.setText(buyButtonText);
                    } else {
                        binding.titleText.setText("立即购买");
                    }
                }
                // The footer appears when at least one of sales_name and sales_shop_name is
                // non-empty. The buy button follows sales_name, countText follows sales_shop_name,
                // and originalPriceText stays visible only when both are set; for example, a name
                // with an empty shop name shows the button but hides both texts.
                if (quickProductPurchase.sales_shop != null && (!CheckUtil.isEmpty(quickProductPurchase.sales_shop.sales_name) || !CheckUtil.isEmpty(quickProductPurchase.sales_shop.sales_shop_name))) {
                    binding.footerLayout.setVisibility(View.VISIBLE);
                    binding.originalPriceText.setVisibility(View.VISIBLE);

                    if (CheckUtil.isEmpty(quickProductPurchase.sales_shop.sales_name)) {
                        binding.buyButton.setVisibility(View.GONE);
                        binding.originalPriceText.setVisibility(View.GONE);
                    } else {
                        binding.buyButton.setVisibility(View.VISIBLE);
                    }

                    if (CheckUtil.isEmpty(quickProductPurchase.sales_shop.sales_shop_name)) {
                        binding.countText.setVisibility(View.GONE);
                        binding.originalPriceText.setVisibility(View.GONE);
                    } else {
                        binding.countText.setVisibility(View.VISIBLE);
                    }
                } else {
                    binding.footerLayout.setVisibility(View.GONE);
                }
                // Only the value "1" enables the shipping area, showing addressView when shipping
                // has a shipping_id and priceText otherwise; any other value, including null,
                // hides both.
                if ("1".equals(quickProductPurchase.can_select_shipping)) {
                    binding.addressView.setVisibility(View.GONE);
                    binding.priceText.setVisibility(View.GONE);
                    if (quickProductPurchase.shipping != null && CheckUtil.hasText(quickProductPurchase.shipping.shipping_id)) {
                        binding.addressView.setVisibility(View.VISIBLE);
                    } else {
                        binding.priceText.setVisibility(View.VISIBLE);
                    }
                } else {
                    binding.addressView.setVisibility(View.GONE);
                    binding.priceText.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Runs after the window was made translucent in initContentViews, then applies the status bar
     * padding and style.
     */
    private void setupStatusBar() {
        AppHelper.fixStatusBarPadding(this);
        StatusBarUtil.setStatusBar(this, 0, false);
    }

    /**
     * Replaces the bottom bar's children with one full-screen-width image per remark item, each
     * height scaled by that item's height-to-width ratio. For example, a 1080 px screen and a
     * 750x1500 image give a 1080x2160 view; the float cast keeps the ratio from being cut to an
     * integer. After that, scrolling drives the toolbar's page scroll with scrollY.
     */
    private void addRemarkImages(List<ImageItem> images) {
        binding.bottomBar.removeAllViews();
        for (int i = 0; i < images.size(); i++) {
            SmartImageView imageView = new SmartImageView(this);
            ImageItem image = images.get(i);
            imageView.setImageUrl(image.pic_url);
            int width = DimenUtils.getScreenWidth();
            int height = (int) (width * ((float) image.height / image.width));
            binding.bottomBar.addView(imageView, width, height);
        }
        binding.scrollContainer.setOnCustomerScrollChangeListener((scrollX, scrollY, oldScrollX, oldScrollY) -> binding.toolbar.setPageScroll(scrollY));
    }


    @Override
    protected void initData() {
        // Pairs with the unregister in onDestroy; onChooseAddress gets events only between the
        // two.
        EventBus.getDefault().register(this);
        viewModel.loadPurchase();
    }

    @Override
    protected void reload() {
        // A new result reaches the observer, which redraws the page.
        viewModel.loadPurchase();
    }

    protected void initListener() {
    }

    /**
     * Does nothing unless the current purchase has a prod with at least one SKU. The link is the
     * share_url resource plus "/item/", the area id, "/", the SKU id and "?sc=" with share_sc; for
     * example area 5, SKU 88 and sc "ab" give ".../item/5/88?sc=ab". share_desc fills both content
     * fields, and the page tag is set to the SKU id before the dialog opens.
     */
    public void shareProduct() {
        if (viewModel.quickPurchase.getValue() != null && viewModel.quickPurchase.getValue().prod != null && CheckUtil.hasItems(viewModel.quickPurchase.getValue().prod.prod_sku)) {
            QuickProductPurchase quickProductPurchase = viewModel.quickPurchase.getValue();
            ProductSku sku = quickProductPurchase.prod.prod_sku.get(0);
            if (sku != null) {
                String url = getString(R.string.share_url) + "/item/" + MyApplication.areaId + "/" + sku.sku_id + "?sc=" + quickProductPurchase.share_sc;
                String title = quickProductPurchase.prod.name;
                String description = quickProductPurchase.share_desc;
                Share share = new Share();
                share.setUrl(url);
                share.setTitle(title);
                share.setWxa_url(quickProductPurchase.share_wxa);
                MyApplication.getInstance().setPageTag(sku.sku_id);
                share.setAdType("P");
                share.setWechat_content(description);
                share.setWxa_img(quickProductPurchase.share_wxa_pic);
                share.setContent(description);
                String[] pic_thumb = sku.pic_thumb;
                // Only the first thumbnail is shared; with none, no image is set.
                if (pic_thumb != null && pic_thumb.length > 0) {
                    share.setImg(pic_thumb[0]);
                }
                share.setId(sku.sku_id);
                share.setCode("QPP");
                // The dialog also gets the SKU id and share_sc, besides the Share object.
                ShareFragment.newInstance(share, sku.sku_id, quickProductPurchase.share_sc)
                        .show(getSupportFragmentManager(), "ShareFragment");
            }
        }
    }

    /**
     * Events without an address are ignored. Otherwise the address is stored, addressView replaces
     * priceText whatever can_select_shipping holds, and the view model re-evaluates whether the
     * user may buy.
     */
    @Subscribe
    public void onChooseAddress(ChooseAddressEB eb) {
        if (eb == null || eb.getAddress() == null) {
            return;
        }
        viewModel.address.set(eb.getAddress());
        binding.addressView.setVisibility(View.VISIBLE);
        binding.priceText.setVisibility(View.GONE);
        viewModel.updateBuyQualified();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stopAutoScroll ends the prompt scrolling started by the observer.
        EventBus.getDefault().unregister(this);
        if (binding != null && binding.goodsList != null) {
            binding.goodsList.stopAutoScroll();
        }
    }
}
