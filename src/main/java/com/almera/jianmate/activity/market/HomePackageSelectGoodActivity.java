/*
 * Lets the user choose products for each category of a package and returns the edited categories.
 * The package arrives as a parcelable. One list shows the categories, each wrapped with a selected
 * flag, and another shows the products of selectedCategory. buildCategories recounts the chosen
 * products per category and how many categories have any choice, and updateSelectHint turns these
 * counts into the limit text; both rerun whenever a quantity changes. Saving returns the category
 * list with result code 8000, while back asks for confirmation first.
 */
package com.almera.jianmate.activity.market;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.a.a.a_2;
import com.almera.jianmate.R;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.adapter.ChannelAdapter;
import com.almera.jianmate.adapter.GoodAdapter;
import com.almera.jianmate.activity.BaseActivity;
import com.almera.jianmate.activity.BaseLoadingActivity;
import com.almera.jianmate.component.SpanTextView;
import com.almera.jianmate.component.decoration.SpaceItemDecoration;
import com.almera.jianmate.model.response.Wrapper;
import com.almera.jianmate.model.market.HomePackageInfo;
import com.almera.jianmate.util.CheckUtil;

import java.util.ArrayList;
import java.util.List;

public class HomePackageSelectGoodActivity extends BaseLoadingActivity {
    private GoodAdapter goodAdapter;
    private ChannelAdapter channelAdapter;
    @BindView(R.id.home_package_good_recycler) RecyclerView mHomePackageGoodRecycler;
    @BindView(R.id.home_packages_select_channel_recycler) RecyclerView mHomePackagesSelectChannelRecycler;
    @BindView(R.id.select_good_hint) SpanTextView mSelectGoodHint;
    /**
     * Its Category and ProdDetail objects are edited in place (quantity, enable) and returned as
     * they are on save.
     */
    private HomePackageInfo.PackageInfo packageInfo;

    /**
     * The category whose products are shown. buildCategories sets it before updateSelectHint first
     * reads it.
     */
    private HomePackageInfo.Category selectedCategory;

    /**
     * How many categories have at least one chosen product. It is compared against least_cat_num.
     */
    private int selectedCount = 0;

    /**
     * The package is stored under "home_package_category", the same key the save action uses for
     * the result list.
     */
    public static Intent newIntent(Context context, String catId, HomePackageInfo.PackageInfo packageInfo) {
        return new IntentBuilder.Builder().with(context, HomePackageSelectGoodActivity.class)
                .put("cat_id", catId)
                .put("home_package_category", (Parcelable) packageInfo).build();
    }

    /**
     * 更新选择数量提示
     */
    private void updateSelectHint() {
        mSelectGoodHint.setText("当前品类至多选择");
        mSelectGoodHint.span(selectedCategory.limit_prod_num).color(getResources().getColor(R.color.main_red_light)).commit();
        mSelectGoodHint.span("个商品").color(getResources().getColor(R.color.txt_select_good_hint)).commit();
        // The minimum line appears only while fewer categories than least_cat_num have a choice.
        // With a minimum of 2, one chosen category shows it and two hide it.
        if (selectedCount < packageInfo.least_cat_num) {
            mSelectGoodHint.span("\n至少选择").color(getResources().getColor(R.color.txt_select_good_hint)).commit();
            mSelectGoodHint.span(packageInfo.least_cat_num + "").color(getResources().getColor(R.color.main_red_light)).commit();
            mSelectGoodHint.span("个品类").color(getResources().getColor(R.color.txt_select_good_hint)).commit();

        }
    }

    private void setGoods(List<HomePackageInfo.ProdDetail> prod) {
        // Enable flags are computed before the list is passed to goodAdapter.
        updateEnableState(prod);
        goodAdapter.a(prod);
    }

    /**
     * 更新商品的可用状态
     */
    private void updateEnableState(List<HomePackageInfo.ProdDetail> prod) {
        //已经选了多少个商品了
        int count = 0;
        // Quantities and limits are numeric strings, so a value that does not parse makes
        // Integer.valueOf throw NumberFormatException.
        for (HomePackageInfo.ProdDetail prodDetail : prod) {
            count = Integer.valueOf(prodDetail.quantity) > 0 ? count + 1 : count;
        }
        //是否还没达到当前品类可以选择的商品数量
        if (count < Integer.valueOf(selectedCategory.limit_prod_num)) {
            // Below the category limit, any product still under its own limit_num can be chosen.
            for (HomePackageInfo.ProdDetail prodDetail : prod) {
                prodDetail.enable = Integer.valueOf(prodDetail.quantity) < Integer.valueOf(prodDetail.limit_num);
            }
        } else {
            // At the limit, only products already chosen and still under their own limit stay
            // enabled. With a limit of 2, quantities 1, 1, 0 and limits 3, 1, 2, only the first
            // product stays enabled.
            for (HomePackageInfo.ProdDetail prodDetail : prod) {
                prodDetail.enable = Integer.valueOf(prodDetail.quantity) >= 1 && Integer.valueOf(prodDetail.quantity) < Integer.valueOf(prodDetail.limit_num);
            }
        }
    }

    private List<Wrapper<HomePackageInfo.Category>> buildCategories(String categoryId) {
        // Counts restart at zero on each call. selectedCategory is not reset here, but a matching
        // id reassigns it below.
        selectedCount = 0;
        List<Wrapper<HomePackageInfo.Category>> wrappers = new ArrayList<>();
        for (HomePackageInfo.Category category : packageInfo.category) {
            int prodCount = 0;
            for (HomePackageInfo.ProdDetail prod : category.prod) {
                prodCount = Integer.valueOf(prod.quantity) > 0 ? prodCount + 1 : prodCount;
            }
            // The count of products with a positive quantity is written into the shared Category,
            // so the category list sees it even through older wrappers. Quantities 2 and 0 give
            // "1".
            category.quantity = String.valueOf(prodCount);

            if (categoryId != null && categoryId.equals(category.cat_id)) {
                wrappers.add(new Wrapper<>(true, category));
                //初始化selected
                selectedCategory = category;
            } else {
                wrappers.add(new Wrapper<>(false, category));
            }
            selectedCount = Integer.valueOf(category.quantity) > 0 ? selectedCount + 1 : selectedCount;
        }
        // If no id matched, the first category becomes selected.
        if (selectedCategory == null && wrappers.size() > 0) {
            selectedCategory = wrappers.get(0).getWrapper();
            wrappers.get(0).setSelected(true);
        }
        updateSelectHint();
        return wrappers;
    }

    @Override
    protected void onRefresh2() {

    }

    @Override
    protected void initData() {
        final String categoryId = getIntent().getStringExtra("cat_id");
        packageInfo = getIntent().getParcelableExtra("home_package_category");
        List<Wrapper<HomePackageInfo.Category>> categories;

        //设置ActionBar
        initToolbarMenu(packageInfo.name, "保存", new BaseActivity.ToolbarMenuCallback() {
            @Override
            public void onAction() {
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("home_package_category", packageInfo.category);
                // Returns the edited category list under the key the intent used, with result code
                // 8000.
                setResult(8000, intent);
                finish();
            }
        });
        showContent();
        channelAdapter = new ChannelAdapter();
        categories = buildCategories(categoryId);
        //设置品类列表
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mHomePackagesSelectChannelRecycler.setLayoutManager(linearLayoutManager);
        mHomePackagesSelectChannelRecycler.a(new SpaceItemDecoration(0, 0, 0, 1));
        channelAdapter.a(categories);
        mHomePackagesSelectChannelRecycler.setAdapter(channelAdapter);

        goodAdapter = new GoodAdapter();
        // The loop keeps the last category whose cat_id matches and falls back to index 0. This
        // agrees with the selection buildCategories made.
        if (CheckUtil.isNotEmpty((CharSequence) categoryId)) {
            int index = 0;
            for (int j = 0; j < packageInfo.category.size(); j++) {
                if (packageInfo.category.get(j).cat_id.equals(categoryId)) {
                    index = j;
                }
            }
            setGoods(packageInfo.category.get(index).prod);
        } else {
            setGoods(packageInfo.category.get(0).prod);
        }
        LinearLayoutManager goodLayoutManager = new LinearLayoutManager(this);
        mHomePackageGoodRecycler.setLayoutManager(goodLayoutManager);
        mHomePackageGoodRecycler.setAdapter(goodAdapter);
        // These first wrappers are the ones the category list keeps. Later buildCategories calls
        // return new wrappers that are discarded, so selection state lives only in this list.
        final List<Wrapper<HomePackageInfo.Category>> categories1 = categories;
        mHomePackagesSelectChannelRecycler.a(new com.chad.library.a.a.b.a() {
            @Override
            public void e(a_2 adapter, View view, int position) {
                // All wrappers are cleared first, then only the tapped one is toggled.
                for (Wrapper<HomePackageInfo.Category> wrapper : categories1) {
                    wrapper.setSelected(false);
                }
                Wrapper<HomePackageInfo.Category> category = categories1.get(position);
                category.toggle();
                channelAdapter.f();
                selectedCategory = category.getWrapper();
                updateSelectHint();
                setGoods(category.getWrapper().prod);
                mHomePackageGoodRecycler.c(0);
            }
        });
        goodAdapter.setCallback(new GoodAdapter.Callback() {
            @Override
            public void onChanged(List<HomePackageInfo.ProdDetail> prods) {
                // A quantity change recomputes the enable flags, then reruns buildCategories with
                // the current cat_id to refresh the per-category counts, selectedCount and the
                // hint.
                setGoods(prods);
                goodAdapter.f();
                buildCategories(selectedCategory.cat_id);
                channelAdapter.f();
            }
        });

    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_home_package_select;
    }

    @Override
    protected void initActionBar() {

    }

    @Override
    protected int getToolbarLayoutId() {
        return R.layout.toolbar_title;
    }

    @Override
    public void onBackPressed() {
        // The activity finishes only from the dialog's click listener, so a back press alone does
        // not discard the selection.
        new android.support.v7.app.b.a(this).b("是否放弃当前选择结果").b("取消", null).a("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).c();
    }
}
