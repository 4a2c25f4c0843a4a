/*
 * Lets the user pick brands (shops) for an expo sign-up and sends that choice to the server.
 * onCreate reads the expo detail, shipping address, vip flag and sale id from the intent, builds
 * both callbacks and then requests the shop list. The shop callback groups the response into
 * ShopWrapper sections, and showBrands binds them to a sectioned list whose sidebar scrolls to a
 * section. The commit button calls submitBrand for each selected shop, and the toolbar menu calls
 * it with an empty brand id. A successful sign-up copies ticket data into expoDetail and opens
 * payment or the ticket card, then finishes.
 */
package com.almera.jianmate.activity.expo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.camnter.easyrecyclerview.widget.EasyRecyclerView;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.adapter.expo.BrandAdapter;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.activity.shopcar.PayActivity;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiRequest2;
import com.almera.jianmate.view.component.easyrecyclerviewsidebar.EasyFloatingImageView;
import com.almera.jianmate.view.component.easyrecyclerviewsidebar.EasyRecyclerViewSidebar;
import com.almera.jianmate.view.component.dialog2.MenuTitleBar;
import com.almera.jianmate.view.component.easyrecyclerviewsidebar.model.SidebarIndexItem;
import com.almera.jianmate.view.component.easyrecyclerviewsidebar.model.SidebarItemBase;
import com.almera.jianmate.model.response.expo.ExpoDetail;
import com.almera.jianmate.model.expo.ExpoSignUp;
import com.almera.jianmate.model.response.expo.Shop;
import com.almera.jianmate.model.response.expo.wrapper.ShopWrapper;
import com.almera.jianmate.model.response.user.Address;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 品牌选择
 */

public class SelectBrandActivity extends BaseActivity {
    /**
     * Assigned in onCreate before the first loadShops call. loadShops and reload hand it to every
     * shop request, so they must only run after onCreate has set it.
     */
    private ApiCallback<Shop> shopCallback;
    /**
     * Shared by every submitBrand call, whether it comes from the commit button or the toolbar
     * action.
     */
    private ApiCallback<ExpoSignUp> signUpCallback;
    private ExpoDetail expoDetail;
    private String expoId;
    /**
     * A non-empty value sends a successful sign-up to payment. A null or empty value sends it to
     * the ticket card.
     */
    private String vipFlag;
    private EasyRecyclerView brandList;
    private EasyRecyclerViewSidebar sidebar;
    private TextView floatingText;
    private EasyFloatingImageView floatingImage;
    private RelativeLayout floatingLayout;
    private String saleId; // 销售ID
    private Address.AddressBean shippingAddress; // 地址

    /**
     * Packs the arguments under the keys that onCreate reads back ("expo_detail", "shipping_id",
     * "vip", "sale_id"). The scene code goes under "extra_sc".
     */
    public static Intent createIntent(Context context, ExpoDetail expoDetail, Address.AddressBean shipping,
                                      String vip, String saleId, String sceneCode) {
        return new IntentBuilder().setTarget(context, SelectBrandActivity.class)
                .withSerializable("expo_detail", expoDetail)
                .withSerializable("shipping_id", shipping)
                .withString("vip", vip)
                .withString("sale_id", saleId)
                .withString("extra_sc", sceneCode).build();
    }

    /**
     * Asks for the shops of expoId with the current sceneCode. The request is added to
     * subscriptions alongside the screen's other requests.
     */
    private void loadShops() {
        ApiRequest2<Shop> shopApiRequest2 = new ApiRequest2<>(SelectBrandActivity.this, shopCallback);
        ApiClient.getInstance().getExpoShops(shopApiRequest2, expoId, sceneCode);
        subscriptions.add(shopApiRequest2);
    }

    /**
     * Places the section's first row at the very top of the list (offset 0), instead of only
     * scrolling it into view.
     */
    private void scrollToBrand(int position) {
        brandList.getLinearLayoutManager().scrollToPositionWithOffset(position, 0);
    }

    /**
     * Looks up the views and builds a new adapter on every call, so each successful load rebinds
     * the list from scratch. The commit handler walks the same ShopBean objects that were given to
     * the adapter.
     */
    private void showBrands(final List<ShopWrapper> shopWrappers) {
        brandList = (EasyRecyclerView) findViewById(R.id.brand_list);
        sidebar = (EasyRecyclerViewSidebar) findViewById(R.id.section_sidebar);
        floatingText = (TextView) findViewById(R.id.section_floating_tv);
        floatingImage = (EasyFloatingImageView) findViewById(R.id.section_floating_iv);
        floatingLayout = (RelativeLayout) findViewById(R.id.section_floating_rl);
        Button commitBrandBtn = (Button) findViewById(R.id.commit_brand);

        final BrandAdapter brandAdapter = new BrandAdapter(SelectBrandActivity.this, shopWrappers, commitBrandBtn);
        brandList.setAdapter(brandAdapter);
        brandAdapter.setList(shopWrappers);
        sidebar.setFloatView(floatingLayout);
        // Touching a section shows its tag in the floating text, hides the floating image and
        // scrolls to the row that BrandAdapter maps that section id to. Releasing a section does
        // nothing.
        sidebar.setOnTouchSectionListener(new EasyRecyclerViewSidebar.SectionTouchListener() {
            @Override
            public void onSectionReleased(int id, SidebarIndexItem event) {

            }

            @Override
            public void onSectionTouched(int id, SidebarItemBase label) {
                floatingText.setVisibility(View.VISIBLE);
                floatingImage.setVisibility(View.INVISIBLE);
                floatingText.setText(label.tag);

                scrollToBrand(brandAdapter.getPositionForSection(id));
            }
        });
        // The sections come from the same adapter, so the ids the sidebar reports match the ones
        // getPositionForSection expects.
        sidebar.setSections(brandAdapter.getSections());
        commitBrandBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends one sign-up per selected shop, in section order and then list order. With
                // nothing selected, no request is made. With several selected, several requests
                // run, and each success starts the next screen and finishes.
                for (ShopWrapper shopWrapper : shopWrappers) {
                    for (Shop.ShopBean shopBean : shopWrapper.shops) {
                        if (shopBean.isSelected()) {
                            submitBrand(shopBean.shop_id);
                        }
                    }
                }
            }
        });
    }

    /**
     * Sends the expo id, the shipping address's shipping_id, brandId, saleId and the current
     * sceneCode. The skip action passes an empty brandId.
     */
    private void submitBrand(String brandId) {
        ApiRequest<ExpoSignUp> request = new ApiRequest<>(signUpCallback);
        ApiClient.getInstance().signUpExpo(request, expoDetail.expo_id, shippingAddress.shipping_id, brandId, saleId, sceneCode);
        subscriptions.add(request);
    }

    @Override
    protected void reload() {
        loadShops();
    }

    /** 0: the screen sets its own content in onCreate, after the base set-up. */
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "expo_detail" extra must be present, because expo_id is read from it a few lines
        // below.
        expoDetail = (ExpoDetail) getIntent().getSerializableExtra("expo_detail");
        shippingAddress = (Address.AddressBean) getIntent().getSerializableExtra("shipping_id");
        vipFlag = getIntent().getStringExtra("vip");
        saleId = getIntent().getStringExtra("sale_id");
        expoId = expoDetail.expo_id;
        setContentView(R.layout.activity_select_brand);
        // The toolbar menu action signs up with an empty brand id, with no brand chosen.
        getLoadingDialog().setTitleAndMenuText("品牌选择", "跳过", new MenuTitleBar.OnMenuClickListener() {
            @Override
            public void onMenuClick() {
                submitBrand("");
            }
        });

        shopCallback = new ApiCallback<Shop>(SelectBrandActivity.this) {
            @Override
            public void onSuccess(Shop shop) {
                List<ShopWrapper> shopWrappers = new ArrayList<>();
                // One ShopWrapper is made per key of shop.shop, in the map's iteration order. Both shop
                // and shop.shop must be non-null.
                for (Map.Entry<String, List<Shop.ShopBean>> entry :
                        shop.shop.entrySet()) {
                    //添加ShopWrapper
                    shopWrappers.add(new ShopWrapper(entry.getKey(), entry.getValue()));
                }
                // Called only after the map has been turned into sections. An empty map gives an
                // empty list and an empty sidebar.
                showBrands(shopWrappers);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };

        // Made before the shop list is asked for, so the toolbar action can sign up before the
        // list has arrived or after its load failed.
        signUpCallback = new ApiCallback<ExpoSignUp>(SelectBrandActivity.this) {
            @Override
            public void onSuccess(ExpoSignUp signUp) {
                // A null response is ignored, and the user stays on this screen.
                if (signUp != null) {
                    // The sc from the sign-up response replaces sceneCode before it is forwarded to
                    // the next screen.
                    sceneCode = signUp.sc;
                    // The ticket number and picture are copied into expoDetail, so the ticket card
                    // screen receives them along with the expo.
                    expoDetail.ticket_no = signUp.ticket_no;
                    expoDetail.ticket_pic = signUp.ticket_pic;
                    // Only a non-null address replaces vip_shipping. Otherwise the value already
                    // in expoDetail is kept.
                    if (shippingAddress != null) {
                        expoDetail.vip_shipping = shippingAddress;
                    }

                    // vip 跳转到付款
                    if (!TextUtils.isEmpty(vipFlag)) {
                        // The sceneCode updated just above is forwarded to payment. finish then
                        // removes this screen, so going back skips brand selection.
                        startActivity(PayActivity.buildExpoIntent(activity, "T", expoDetail.ticket_price,
                                expoDetail.expo_id, "", "", "", sceneCode)
                        );
                        finish();
                    } else {
                        startActivity(ExpoTicketCardActivity.createIntent(activity, expoDetail, sceneCode));
                        finish();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };

        // Initial shop load. reload repeats the same request.
        loadShops();
    }
}
