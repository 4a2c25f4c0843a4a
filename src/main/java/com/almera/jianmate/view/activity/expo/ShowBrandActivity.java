/*
 * Lists the shops or malls attached to a coin-log id, grouped into sections with a touchable
 * sidebar index. handleIntent stores the id and the shop flag. initData creates one callback per
 * response type and then calls loadBrands, which sends either the shop or the mall request along
 * with the base class's sceneCode. Either callback converts its response's key-to-list map into
 * ShopWrapper groups and passes them to showBrandList. showBrandList binds ShowBrandAdapter and
 * links the sidebar to section scrolling. reload sends the same request again with the same
 * callbacks.
 */
package com.almera.jianmate.view.activity.expo;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.camnter.easyrecyclerview.widget.EasyRecyclerView;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.core.api.request.ApiRequest2;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.expo.Mall;
import com.almera.jianmate.model.response.expo.Shop;
import com.almera.jianmate.model.response.expo.wrapper.ShopWrapper;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.adapter.ShowBrandAdapter;
import com.almera.jianmate.view.component.easyrecyclerviewsidebar.EasyFloatingImageView;
import com.almera.jianmate.view.component.easyrecyclerviewsidebar.EasyRecyclerViewSidebar;
import com.almera.jianmate.view.component.easyrecyclerviewsidebar.model.SidebarIndexItem;
import com.almera.jianmate.view.component.easyrecyclerviewsidebar.model.SidebarItemBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShowBrandActivity extends BaseActivity {

    private EasyRecyclerView brandRecyclerView;
    private EasyRecyclerViewSidebar sidebar;
    private TextView sectionHintText;
    private EasyFloatingImageView floatingImage;
    private RelativeLayout floatLayout;

    /**
     * Created in initData before the first loadBrands call and reused by reload, so they must
     * exist before any request is sent.
     */
    private ApiCallback<Shop> shopCallback;
    private ApiCallback<Mall> mallCallback;

    private String jmtcoinLogId;
    /**
     * Only the exact string "ISSHOP" selects the shop request and shop title; null or any other
     * value selects the mall variant.
     */
    private String isShop;

    private void loadBrands() {
        if ("ISSHOP".equals(isShop)) {
            ApiRequest2<Shop> shopRequest2 = new ApiRequest2<>(this, shopCallback);
            ApiClient.getInstance().getShop(shopRequest2, jmtcoinLogId, sceneCode);
            subscriptions.add(shopRequest2);
        } else {
            ApiRequest2<Mall> mallRequest2 = new ApiRequest2<>(this, mallCallback);
            ApiClient.getInstance().getMall(mallRequest2, jmtcoinLogId, sceneCode);
            subscriptions.add(mallRequest2);
        }
    }

    private void showBrandList(List<ShopWrapper> shopWrappers) {
        // The views are looked up on every response, so each reload binds a fresh adapter to the
        // same list.
        brandRecyclerView = (EasyRecyclerView) findViewById(R.id.brandRecyclerView);
        sidebar = (EasyRecyclerViewSidebar) findViewById(R.id.sidebar);
        sectionHintText = (TextView) findViewById(R.id.sectionHintText);
        floatingImage = (EasyFloatingImageView) findViewById(R.id.floatingImage);
        floatLayout = (RelativeLayout) findViewById(R.id.floatLayout);

        final ShowBrandAdapter adapter = new ShowBrandAdapter(this, shopWrappers, isShop);
        brandRecyclerView.setAdapter(adapter);
        adapter.setData(shopWrappers);
        sidebar.setFloatView(floatLayout);
        sidebar.setOnTouchSectionListener(new EasyRecyclerViewSidebar.SectionTouchListener() {
            @Override
            public void onSectionReleased(int position, SidebarIndexItem indexItem) {

            }

            @Override
            public void onSectionTouched(int sNum, SidebarItemBase sidebarItemBase) {
                sectionHintText.setVisibility(View.VISIBLE);
                floatingImage.setVisibility(View.INVISIBLE);
                sectionHintText.setText(sidebarItemBase.tag);
                scrollToSection(adapter.getSectionPosition(sNum));
            }
        });
        // Sections are built only after the adapter has its data, so the sidebar index matches the
        // list contents.
        sidebar.setSections(adapter.buildSections());
    }

    /**
     * The extraSc argument is stored as "jmtcoin_log_id", which becomes the request id; the
     * "extra_sc" key is not read back by handleIntent.
     */
    public static Intent createIntent(Context context, String extraSc, String isShop, String sc) {
        IntentBuilder builder = new IntentBuilder();
        builder.setTarget(context, ShowBrandActivity.class);
        builder.withString("jmtcoin_log_id", extraSc);
        builder.withString("ishop", isShop);
        builder.withString("extra_sc", sc);
        return builder.build();
    }

    private void scrollToSection(int position) {
        // An offset of 0 places the section's first row at the top of the list rather than merely
        // bringing it into view.
        brandRecyclerView.getLinearLayoutManager().scrollToPositionWithOffset(position, 0);
    }

    @Override
    protected void initData() {
        shopCallback = new ApiSubscriber<Shop>(this) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(Shop shop) {
                List<ShopWrapper> shopWrappers = new ArrayList<>();
                // One group per map key; the sections appear in the map's own iteration order.
                for (Map.Entry<String, List<Shop.ShopBean>> value : shop.shop.entrySet()) {
                    shopWrappers.add(new ShopWrapper(value.getKey(), value.getValue()));
                }
                showBrandList(shopWrappers);
            }
        };

        mallCallback = new ApiSubscriber<Mall>(this) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(Mall mall) {
                List<ShopWrapper> shopWrappers = new ArrayList<>();
                for (Map.Entry<String, List<Mall.ShopBean>> value : mall.mall.entrySet()) {
                    // Mall entries use the three-argument ShopWrapper constructor with an empty
                    // string, while shop entries use the two-argument one.
                    shopWrappers.add(new ShopWrapper(value.getKey(), value.getValue(), ""));
                }
                showBrandList(shopWrappers);
            }
        };
        loadBrands();
    }

    @Override
    protected void initView() {
        if ("ISSHOP".equals(isShop)) {
            getLoadingDialog().setTitle("限定店铺");
        } else {
            getLoadingDialog().setTitle("限定商场");
        }
    }

    @Override
    protected void reload() {
        loadBrands();
    }

    @Override
    protected void handleIntent(Intent intent) {
        jmtcoinLogId = getIntent().getStringExtra("jmtcoin_log_id");
        isShop = getIntent().getStringExtra("ishop");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_show_brand;
    }
}
