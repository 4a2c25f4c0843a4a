/*
 * Shows a half-screen category list over a dark backdrop and hands the pick back to the caller
 * through setResult. onCreate sets the layout and then calls setUpList, which reads shop_id,
 * expo_id and select from the launching intent, wires the header, row and backdrop clicks, and
 * requests categories for the expo when expo_id is non-empty, otherwise for the shop. The list
 * header sits at position 0 and means "no category"; a category row returns its bean and its list
 * position. Because of that header, list positions run one ahead of adapter indexes, and
 * selectedIndex is shifted by one when the adapter is built.
 */
package com.almera.jianmate.activity.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.adapter.category.CategoryAdapter;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.core.api.request.ApiCallback;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest2;
import com.almera.jianmate.model.response.expo.ExpoCategory;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class CategorySelectActivity extends BaseActivity {
    private ListView listView;
    private List<ExpoCategory.ExpoCategoryBean> categories = new ArrayList<>();
    private CategoryAdapter adapter;
    /**
     * Holds a list position: -1 until setUpList reads the "select" extra, 0 for the header, n > 0
     * for the category at adapter index n - 1.
     */
    private int selectedIndex = -1;
    private View contentView;

    /**
     * The keys written here are the ones setUpList reads back; selected is a list position, so
     * pass 0 to highlight the header.
     */
    public static Intent createIntent(Context context, String shop_id, String expo_id, int selected, String sceneCode) {
        return new IntentBuilder().setTarget(context, CategorySelectActivity.class)
                .withString("shop_id", shop_id).withString("expo_id", expo_id).withInt("select", selected).withString("extra_sc", sceneCode).build();
    }

    @Override
    protected void reload() {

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
    public void onBackPressed() {
        // Clears the dark backdrop applied in setUpList before the activity closes.
        contentView.setBackground(null);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_detail_history_view_list);
        setUpList();
    }

    private void setUpList() {
        // The list is half the screen wide and full height; the title bar below gets the same
        // width and a 44dp height so the two line up.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.getScreenWidth() / 2, LinearLayout.LayoutParams.MATCH_PARENT);
        listView = ((ListView) findViewById(R.id.history_list_view));
        TextView tv = (TextView) findViewById(R.id.history_title);
        LinearLayout llTitle = (LinearLayout) findViewById(R.id.history_layout_title);
        tv.setText("分类");
        llTitle.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.getScreenWidth() / 2, DensityUtil.dp2px(44)));
        String shop_id = getIntent().getStringExtra("shop_id");
        String expo_id = getIntent().getStringExtra("expo_id");
        // A missing extra reads as 0, so the header is highlighted by default.
        selectedIndex = getIntent().getIntExtra("select", 0);
        contentView = findViewById(R.id.history_content);
        // Inflated with no parent and added as a header before onSuccess sets the adapter, which
        // keeps it at list position 0.
        View head = LayoutInflater.from(this).inflate(R.layout.list_itemhead_category, null);
        final TextView tvHead = (TextView) head.findViewById(R.id.history_item_title);
        listView.setLayoutParams(layoutParams);
        listView.addHeaderView(head);
        // A tap on the content area around the list counts as back, so it clears the backdrop and
        // closes.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The tsblack backdrop is applied 200 ms after set-up; onBackPressed removes it again.
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                contentView.setBackgroundResource(R.color.tsblack);
            }
        }, 200);
        if (selectedIndex == 0) {
            tvHead.setTextColor(activity.getResources().getColor(R.color.main_red_light));
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header row, so no category bean exists for it.
                if (position == 0) {
                    selectedIndex = 0;
                    finishWithHeader();
                } else {
                    // With a header, ListView wraps the adapter, and the wrapper's getItem
                    // subtracts the header count: position 3 yields categories index 2.
                    ExpoCategory.ExpoCategoryBean category = (ExpoCategory.ExpoCategoryBean) parent.getAdapter().getItem(position);
                    category.setSelected(true);
                    selectedIndex = position;
                    // finish only schedules the close, so the adapter refresh below still runs.
                    finishWithCategory(category);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        final ApiCallback<ExpoCategory> apiCallback = new ApiCallback<ExpoCategory>(this) {
            @Override
            public void onSuccess(ExpoCategory expoCategory) {
                categories = expoCategory.cat;
                // Converts the list position to an adapter index: select 3 gives 2, and the
                // header's 0 gives -1.
                adapter = new CategoryAdapter(activity, selectedIndex - 1, expoCategory.cat);
                listView.setAdapter(adapter);
                // The scene code from the response replaces the one used for the request.
                sceneCode = expoCategory.sc;
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failed load closes the screen rather than leaving a list with only its header.
                finish();
            }
        };
        // expo_id wins when both ids are set; with neither, no request is made and only the header
        // is shown.
        if (CheckUtil.isNotEmpty(expo_id)) {
            ApiRequest2<ExpoCategory> apiRequest = new ApiRequest2<>(this, apiCallback);
            ApiClient.getInstance().getExpoCategories(apiRequest, expo_id, sceneCode);
            addSubscription(apiRequest);
        } else if (CheckUtil.isNotEmpty(shop_id)) {
            ApiRequest2<ExpoCategory> apiRequest = new ApiRequest2<>(this, apiCallback);
            ApiClient.getInstance().getShopCategories(apiRequest, shop_id, sceneCode);
            addSubscription(apiRequest);
        }
    }

    /**
     * Returns an "update" flag and selectId, which is 0 when reached from the header tap.
     */
    public void finishWithHeader() {
        Intent intent = new Intent();
        intent.putExtra("update", "update");
        intent.putExtra("selectId", selectedIndex);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Returns the tapped bean and its list position; the caller can pass selectId back as "select"
     * to restore the highlight.
     */
    public void finishWithCategory(ExpoCategory.ExpoCategoryBean cat) {
        Intent intent = new Intent();
        intent.putExtra("category", cat);
        intent.putExtra("selectId", selectedIndex);
        setResult(RESULT_OK, intent);
        finish();
    }

}
