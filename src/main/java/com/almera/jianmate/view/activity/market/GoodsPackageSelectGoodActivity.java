/*
 * Lets the user choose products inside the categories of a package: a category list on one side
 * and the chosen category's products on the other. initData takes the package from the intent,
 * builds selectable category rows, and loads one category's products. Tapping a category swaps the
 * product list, and each selection change recomputes the enabled flags, per-category counts and
 * hint text. selectedCategory and selectedCategoryCount are shared between these steps and are
 * updated in place on the package's own objects. Save returns the edited categories with result
 * code 8000, and Back asks for confirmation before leaving without a result.
 */
package com.almera.jianmate.view.activity.market;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.model.response.Wrapper;
import com.almera.jianmate.model.response.market.GoodsHomePackageInfo;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.view.activity.BaseLoadingActivity;
import com.almera.jianmate.view.adapter.GoodsHomePackageChannelAdapter;
import com.almera.jianmate.view.adapter.GoodsHomePackageSelectAdapter;
import com.almera.jianmate.view.component.SpanTextView;
import com.almera.jianmate.view.component.decoration.LineDecoration;
import com.almera.jianmate.view.component.dialog2.MenuTitleBar;

import java.util.ArrayList;
import java.util.List;

public class GoodsPackageSelectGoodActivity extends BaseLoadingActivity {
    private GoodsHomePackageSelectAdapter goodsAdapter;
    private GoodsHomePackageChannelAdapter channelAdapter;
    /**
     * This category's limit_prod_num drives both the enabled flags and the hint. It must be set
     * before updateProdList or refreshSelectHint runs, because both read it without a null check.
     */
    private GoodsHomePackageInfo.Category selectedCategory;
    /**
     * Product and category objects inside this package are changed in place: enable flags and
     * quantity strings. The save menu returns its category list.
     */
    private GoodsHomePackageInfo.PackageInfo packageInfo;
    /**
     * The number of categories with at least one chosen product. buildCategoryWrappers recounts it
     * from zero, and refreshSelectHint compares it with least_cat_num.
     */
    private int selectedCategoryCount = 0;
    @BindView(R.id.home_packages_select_channel_recycler)
    RecyclerView mHomePackagesSelectChannelRecycler;
    @BindView(R.id.home_package_good_recycler)
    RecyclerView mHomePackageGoodRecycler;
    @BindView(R.id.select_good_hint)
    SpanTextView mSelectGoodHint;

    /**
     * The package travels as a Parcelable under "home_package_category", the same key
     * GoodsPackageActivity uses for a category string. cat_id may be empty, and then the first
     * category is shown.
     */
    public static Intent buildIntent(Context context, String cat_id, GoodsHomePackageInfo.PackageInfo packageInfo) {
        IntentBuilder intentBuilder = new IntentBuilder();
        intentBuilder.setTarget(context, GoodsPackageSelectGoodActivity.class);
        intentBuilder.withString("cat_id", cat_id);
        intentBuilder.withParcelable("home_package_category", packageInfo);
        return intentBuilder.build();
    }

    @Override
    protected int getExtraLayoutId() {
        return R.layout.titlebar_comment;
    }

    @Override
    protected void onExtraLayoutReady() {

    }

    @Override
    protected void initContentViews() {
        // Binds the three annotated view fields, which initData uses right away.
        ButterKnife.bind(this);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_goods_package_select;
    }

    @Override
    protected void initData() {
        final String cat_id = getIntent().getStringExtra("cat_id");
        // The extra is required: its name and categories are read next without a null check.
        packageInfo = getIntent().getParcelableExtra("home_package_category");
        // The save menu puts the edited category list, including quantities and enable flags, into
        // the result under the same key, sets result code 8000 and closes the screen.
        getLoadingDialog().setTitleAndMenuText(packageInfo.name, "保存", new MenuTitleBar.OnMenuClickListener() {
            @Override
            public void onMenuClick() {
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("home_package_category", packageInfo.category);
                setResult(8000, intent);
                finish();
            }
        });
        showContent();
        channelAdapter = new GoodsHomePackageChannelAdapter();
        // A cat_id that matches no category leaves selectedCategory null inside the call, so the
        // first row is selected. For example, "" with three categories selects row 0. A null
        // cat_id would throw inside, because equals is called on it.
        List<Wrapper<GoodsHomePackageInfo.Category>> wrappers = buildCategoryWrappers(cat_id);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mHomePackagesSelectChannelRecycler.setLayoutManager(layoutManager);
        mHomePackagesSelectChannelRecycler.addItemDecoration(new LineDecoration(0, 0, 0, 1));
        channelAdapter.setNewData(wrappers);
        mHomePackagesSelectChannelRecycler.setAdapter(channelAdapter);
        // The adapter must exist before updateProdList, which hands it the product list.
        goodsAdapter = new GoodsHomePackageSelectAdapter(packageInfo.package_id);
        if (CheckUtil.isNotEmpty(cat_id)) {
            // Keeps the last index whose id matches, and stays at 0 if none does. For example,
            // with categories A, B, C and cat_id "B", index becomes 1, which is the same category
            // buildCategoryWrappers selected.
            int index = 0;
            for (int i = 0; i < packageInfo.category.size(); i++) {
                if (packageInfo.category.get(i).cat_id.equals(cat_id)) {
                    index = i;
                }
            }
            updateProdList(packageInfo.category.get(index).prod);
        } else {
            // An empty category list would make get(0) throw here.
            updateProdList(packageInfo.category.get(0).prod);
        }
        LinearLayoutManager layout = new LinearLayoutManager(this);
        mHomePackageGoodRecycler.setLayoutManager(layout);
        mHomePackageGoodRecycler.setAdapter(goodsAdapter);

        // All rows are cleared before the tapped one is toggled from false to true, so exactly one
        // row ends up selected. selectedCategory is updated before the hint and product list,
        // because both read its limit.
        mHomePackagesSelectChannelRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter base, View view, int position) {
                for (Wrapper<GoodsHomePackageInfo.Category> categoryWrapper : wrappers) {
                    categoryWrapper.setSelected(false);
                }
                Wrapper<GoodsHomePackageInfo.Category> categoryWrapper = wrappers.get(position);
                categoryWrapper.toggle();
                channelAdapter.notifyDataSetChanged();
                selectedCategory = categoryWrapper.getWrapper();
                refreshSelectHint();
                updateProdList(categoryWrapper.getWrapper().prod);
                // The product list is replaced, so it is scrolled back to the top.
                mHomePackageGoodRecycler.smoothScrollToPosition(0);
            }
        });

        // The returned wrapper list is not used. The rows already on screen hold the same category
        // objects whose quantity strings were just rewritten, so notifyDataSetChanged shows the
        // new counts, and the call also refreshes the hint.
        goodsAdapter.setListener(new GoodsHomePackageSelectAdapter.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged(List<GoodsHomePackageInfo.ProdDetail> prod) {
                updateProdList(prod);
                goodsAdapter.notifyDataSetChanged();
                buildCategoryWrappers(selectedCategory.cat_id);
                channelAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Enable flags are set before the adapter receives the list, so rows bind with current state.
     */
    private void updateProdList(List<GoodsHomePackageInfo.ProdDetail> prod) {
        updateProdEnableState(prod);
        goodsAdapter.setNewData(prod);
    }

    @Override
    public void onBackPressed() {
        // Without confirmation the screen stays open, and confirming finishes without setResult,
        // so the caller gets no saved selection.
        new AlertDialog.Builder(this)
                .setMessage("是否放弃当前选择结果")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
    }

    /**
     * Quantities and limits are numeric strings parsed with Integer.valueOf, so a non-numeric
     * value throws NumberFormatException. Example: with limit_prod_num "2" and quantities 1, 1, 0
     * under limit_num 3, count is 2, the limit is reached, and the flags become true, true, false.
     * Chosen products can still go up, but no new product can be started.
     */
    private void updateProdEnableState(List<GoodsHomePackageInfo.ProdDetail> prod) {
        int count = 0;
        for (GoodsHomePackageInfo.ProdDetail detail : prod) {
            if (Integer.valueOf(detail.quantity) > 0) {
                count++;
            }
        }
        //当前还没到单个分类内最多选择数量
        if (count < Integer.valueOf(selectedCategory.limit_prod_num)) {
            for (GoodsHomePackageInfo.ProdDetail detail : prod) {
                detail.enable = Integer.valueOf(detail.quantity) < Integer.valueOf(detail.limit_num);
            }
        } else {
            for (GoodsHomePackageInfo.ProdDetail detail : prod) {
                detail.enable = Integer.valueOf(detail.quantity) >= 1 && Integer.valueOf(detail.quantity) < Integer.valueOf(detail.limit_num);
            }
        }
    }

    /**
     * 刷新分类的数量显示
     */

    private List<Wrapper<GoodsHomePackageInfo.Category>> buildCategoryWrappers(String cat_id) {
        // Reset here because the loop below recounts every category.
        selectedCategoryCount = 0;
        List<Wrapper<GoodsHomePackageInfo.Category>> wrappers = new ArrayList<>();
        for (GoodsHomePackageInfo.Category category : packageInfo.category) {
            int quantity = 0;
            for (GoodsHomePackageInfo.ProdDetail detail : category.prod) {
                if (Integer.valueOf(detail.quantity) > 0) {
                    quantity++;
                }
            }
            // This counts distinct chosen products, not their total quantity. For example,
            // quantities "2", "0", "1" give "2".
            category.quantity = String.valueOf(quantity);
            // Any matching category becomes selectedCategory. selectedCategory is never cleared
            // first, so on later calls with no match the previous selection stays.
            if (cat_id.equals(category.cat_id)) {
                wrappers.add(new Wrapper<>(true, category));
                selectedCategory = category;
            } else {
                wrappers.add(new Wrapper<>(false, category));
            }
            if (Integer.valueOf(category.quantity) > 0) {
                selectedCategoryCount++;
            }
        }

        // The first row is chosen only when no category has been selected at any point.
        if (selectedCategory == null && wrappers.size() > 0) {
            Wrapper<GoodsHomePackageInfo.Category> wrapper = wrappers.get(0);
            selectedCategory = wrapper.getWrapper();
            wrapper.setSelected(true);
        }
        refreshSelectHint();
        return wrappers;
    }

    private void refreshSelectHint() {
        // setText resets the text, and each span builder below appends to it.
        mSelectGoodHint.setText("当前品类至多选择");
        // limit_prod_num is shown exactly as the string stored on the category.
        SpanTextView.SpanBuilder limitNumBuilder = mSelectGoodHint.newSpanBuilder(selectedCategory.limit_prod_num);
        limitNumBuilder.foregroundColor(getResources().getColor(R.color.color_yellow));
        limitNumBuilder.appendToView();
        SpanTextView.SpanBuilder unitBuilder = mSelectGoodHint.newSpanBuilder("个商品");
        unitBuilder.foregroundColor(getResources().getColor(R.color.color_black30));
        unitBuilder.appendToView();

        // The second line appears only while fewer categories have picks than least_cat_num. For
        // example, with least_cat_num 2 and picks in one category, the line is shown, and it
        // disappears after picking in a second category.
        if (selectedCategoryCount < packageInfo.least_cat_num) {
            SpanTextView.SpanBuilder leastHintBuilder = mSelectGoodHint.newSpanBuilder("\n至少选择");
            leastHintBuilder.foregroundColor(getResources().getColor(R.color.color_black30));
            leastHintBuilder.appendToView();

            SpanTextView.SpanBuilder leastNumberBuilder = mSelectGoodHint.newSpanBuilder(packageInfo.least_cat_num + "");
            leastNumberBuilder.foregroundColor(getResources().getColor(R.color.color_yellow));
            leastNumberBuilder.appendToView();

            SpanTextView.SpanBuilder leastUnitBuilder = mSelectGoodHint.newSpanBuilder("个品类");
            leastUnitBuilder.foregroundColor(getResources().getColor(R.color.color_black30));
            leastUnitBuilder.appendToView();
        }
    }

    @Override
    protected void reload() {

    }
}
