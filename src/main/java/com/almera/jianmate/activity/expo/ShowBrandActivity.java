/*
 * Shows a sectioned list of shops or malls for a log id taken from the intent, with a touch
 * sidebar for jumping between sections. onCreate reads the extras, sets the title, builds the two
 * response observers and then calls loadData. loadData picks one of four ApiClient calls from
 * shopType and sourceType and wraps the matching observer. Either observer turns the response map
 * of key to bean list into ShopWrapper rows and hands them to showShops, which binds the adapter
 * and the sidebar sections. retry reruns loadData with the same observers.
 */
package com.almera.jianmate.activity.expo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.camnter.easyrecyclerview.widget.EasyRecyclerView;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.activity.BaseActivity;
import com.almera.jianmate.adapter.ShowBrandAdapter;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.api.subscriber.ApiSubscriber2;
import com.almera.jianmate.api.subscriber.RequestObserver;
import com.almera.jianmate.api.subscriber.ResponseObserver;
import com.almera.jianmate.component.easyrecyclerviewsidebar.EasyFloatingImageView;
import com.almera.jianmate.component.easyrecyclerviewsidebar.EasyRecyclerViewSidebar;
import com.almera.jianmate.model.response.expo.Mall;
import com.almera.jianmate.model.response.expo.Shop;
import com.almera.jianmate.model.response.expo.wrapper.ShopWrapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ShowBrandActivity extends BaseActivity {
    /**
     * Set from the "jmtcoin_log_id" extra and passed unchanged to each of the four list requests.
     */
    private String logId;
    /**
     * Set from the "jmthb" extra; only the exact value "JMTB" switches to the Jmtb endpoints, so
     * null or any other value uses the plain ones.
     */
    private String sourceType;
    /**
     * Set from the "ishop" extra; "ISSHOP" selects shops, while any other value, null included,
     * selects malls for the title and the request, and it is also handed to the adapter.
     */
    private String shopType;
    /**
     * Built in onCreate before loadData runs; loadData wraps it in a fresh RequestObserver on each
     * call, so retries reuse the same parsing.
     */
    private ResponseObserver<Shop> shopObserver;
    private ResponseObserver<Mall> mallObserver;
    private RelativeLayout floatLayout;
    private EasyRecyclerViewSidebar sidebar;
    private TextView sectionHint;
    private EasyFloatingImageView floatingImage;
    private EasyRecyclerView recyclerView;

    /**
     * Puts the given adapter position at the top edge of the list (offset 0) instead of merely
     * scrolling it into view.
     */
    private void scrollToPosition(int pos) {
        recyclerView.getLinearLayoutManager().scrollToPositionWithOffset(pos, 0);
    }

    /**
     * Picks the endpoint from two flags: for example, shopType "ISSHOP" with sourceType null calls
     * getShops, and shopType null with "JMTB" calls getJmtbMalls. Each call's observer is added to
     * the inherited subscriptions collection. The observers from onCreate must already exist when
     * this runs.
     */
    private void loadData() {
        if ("ISSHOP".equals(shopType)) {
            RequestObserver observer = new RequestObserver<>(this, shopObserver);
            if ("JMTB".equals(sourceType)) {
                ApiClient.getInstance().getJmtbShops(observer, logId, sc);
            } else {
                ApiClient.getInstance().getShops(observer, logId, sc);
            }
            subscriptions.add(observer);
        } else {
            RequestObserver observer = new RequestObserver<>(this, mallObserver);
            if ("JMTB".equals(sourceType)) {
                ApiClient.getInstance().getJmtbMalls(observer, logId, sc);
            } else {
                ApiClient.getInstance().getMalls(observer, logId, sc);
            }
            subscriptions.add(observer);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_brand);

        // All three extras are read before the title and observers are set up, since both branch
        // on shopType.
        logId = getIntent().getStringExtra("jmtcoin_log_id");
        sourceType = getIntent().getStringExtra("jmthb");
        shopType = getIntent().getStringExtra("ishop");

        if ("ISSHOP".equals(shopType)) {
            setTitleText("限定店铺");
        } else {
            setTitleText("限定商场");
        }

        // Flattens the response map into one ShopWrapper per key, each holding that key's list, in
        // the map's iteration order; an empty map yields an empty list that is still passed to
        // showShops.
        shopObserver = new ApiSubscriber2<Shop>(this) {
            @Override
            public void onNext(Shop shopApiResponse) {
                List<ShopWrapper> shopWrappers = new ArrayList<>();
                Iterator<Map.Entry<String, List<Shop.ShopBean>>> iterator = shopApiResponse.shop.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, List<Shop.ShopBean>> entry = iterator.next();
                    String key = entry.getKey();
                    List<Shop.ShopBean> value = entry.getValue();
                    ShopWrapper shopWrapper = new ShopWrapper(key, value);
                    shopWrappers.add(shopWrapper);
                }
                showShops(shopWrappers);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        };

        // Same flattening as for shops, but over the mall map and through the three-argument
        // ShopWrapper constructor.
        mallObserver = new ApiSubscriber2<Mall>(this) {
            @Override
            public void onNext(Mall mall) {
                List<ShopWrapper> shopWrappers = new ArrayList<>();
                Iterator<Map.Entry<String, List<Mall.ShopBean>>> iterator = mall.mall.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, List<Mall.ShopBean>> entry = iterator.next();
                    String key = entry.getKey();
                    List<Mall.ShopBean> value = entry.getValue();
                    ShopWrapper shopWrapper = new ShopWrapper(key, value, "");
                    shopWrappers.add(shopWrapper);
                }
                showShops(shopWrappers);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        };

        // Must stay after both observers are assigned, because loadData wraps one of them
        // immediately.
        loadData();
    }

    /**
     * Builds the launch intent; the key names must match what onCreate reads, so ishop "ISSHOP"
     * gives the shop view.
     */
    public static Intent newIntent(Context context, String jmtCoinLogId, String jmt_hb, String ishop, String extra_sc) {
        IntentBuilder builder = new IntentBuilder();
        builder.setClass(context, ShowBrandActivity.class);
        builder.putExtra("jmtcoin_log_id", jmtCoinLogId);
        builder.putExtra("jmthb", jmt_hb);
        builder.putExtra("ishop", ishop);
        builder.putExtra("extra_sc", extra_sc);
        return builder.build();
    }

    @Override
    protected void retry() {
        loadData();
    }

    /**
     * Runs on each successful response. It looks the views up, binds a new ShowBrandAdapter for
     * the rows and shop type, and attaches the sidebar to the float layout. The sidebar sections
     * are built from the adapter only after setShops, so they match the rows.
     */
    private void showShops(List<ShopWrapper> shops) {
        recyclerView = (EasyRecyclerView) findViewById(R.id.recycler);
        sidebar = (EasyRecyclerViewSidebar) findViewById(R.id.sidebar);
        sectionHint = (TextView) findViewById(R.id.tv_section_hint);
        floatingImage = (EasyFloatingImageView) findViewById(R.id.iv_floating_hint);
        floatLayout = (RelativeLayout) findViewById(R.id.field_float);
        final ShowBrandAdapter adapter = new ShowBrandAdapter(this, shops, shopType);
        recyclerView.setAdapter(adapter);
        adapter.setShops(shops);
        sidebar.setFloatView(floatLayout);
        // On touching a section, this shows the section hint, sets its text from the touched item
        // and hides the floating image. It then scrolls to the position getPositionOfSection
        // returns for the touched index. The header callback does nothing.
        sidebar.setOnTouchSectionListener(new EasyRecyclerViewSidebar.a_2() {
            @Override
            public void a(int pos, com.almera.jianmate.component.easyrecyclerviewsidebar.b.b_2 item) {
                sectionHint.setVisibility(View.VISIBLE);
                sectionHint.setText(item.a);
                floatingImage.setVisibility(View.INVISIBLE);
                scrollToPosition(adapter.getPositionOfSection(pos));
            }

            @Override
            public void a(int pos, com.almera.jianmate.component.easyrecyclerviewsidebar.b.a_2 header) {
            }
        });
        sidebar.setSections(adapter.buildSections());
    }
}
