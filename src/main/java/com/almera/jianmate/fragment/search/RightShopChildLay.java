/*
 * A side panel that lists the category-other filter options in a ListView and reports choices
 * through FilterCallback. The constructor inflates child_side_slip_lay, sets up the header, and
 * binds the list. Each check in the adapter appends the checked entries to selectedList and calls
 * back at once with close true. The back icon calls back with null lists; the hidden confirm menu
 * calls back with the full list and selectedList.
 */
package com.almera.jianmate.fragment.search;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.almera.jianmate.R;
import com.almera.jianmate.adapter.rightSlide.CategoryOtherAdapter;
import com.almera.jianmate.component.MenuView;
import com.almera.jianmate.model.response.market.FilterProp;
import com.almera.jianmate.util.CheckUtil;

import java.util.ArrayList;
import java.util.List;

public class RightShopChildLay extends FrameLayout {

    private Context context;
    private ListView listView;
    private CategoryOtherAdapter categoryAdapter;
    private ImageView backIcon;
    private TextView titleText;
    private MenuView menuView;

    private List<FilterProp.CategoryOther> categories;

    /**
     * Only ever appended to: onChecked adds to it and nothing in this class removes entries, so
     * entries from earlier checks stay.
     */
    private List<FilterProp.CategoryOther> selectedList = new ArrayList<>();

    /*
     * 回调监听
     */
    private FilterCallback filterCallback;

    /**
     * allSelected must not be null, because it is unboxed.
     */
    public RightShopChildLay(Context context, List<FilterProp.CategoryOther> categoryOthers,Boolean allSelected) {
        super(context);
        this.context = context;
        this.categories = categoryOthers;
        // the flag is only unboxed here, it is not kept
        allSelected.booleanValue();

        initView(categoryOthers);
    }

    private void setupList(List<FilterProp.CategoryOther> categoryOthers) {
        // A null or empty list leaves the ListView without an adapter and without a check
        // listener.
        if (categoryOthers != null && categoryOthers.size() > 0) {
            if (categoryAdapter == null) {
                categoryAdapter = new CategoryOtherAdapter(context, categoryOthers);
            } else {
                // When an adapter already exists, it is refilled instead of being replaced.
                categoryAdapter.clear();
                categoryAdapter.addAll(categoryOthers);
            }
            listView.setAdapter(categoryAdapter);

            categoryAdapter.setOnCheckListener(new CategoryOtherAdapter.CategoryOtherListener() {
                @Override
                public void onChecked(List<FilterProp.CategoryOther> categoryOthers) {
                    for (int i = 0; i < categoryOthers.size(); i++) {
                        if (categoryOthers.get(i).isChick()) {
                            selectedList.add(categoryOthers.get(i));
                        }
                    }
                    CheckUtil.checkCategoryOthers(selectedList);
                    // Runs on every check, so setOnMeanCallBack must have been called before the
                    // user checks anything; close is true and clear is false.
                    filterCallback.onFilter(true, false, selectedList,categoryOthers);
                }
            });
        }
    }

    //回调监听
    public interface FilterCallback {
        void onFilter(boolean close, boolean clear, List<FilterProp.CategoryOther> valSelectes,List<FilterProp.CategoryOther> allSelected);
    }

    public void setOnMeanCallBack(FilterCallback filterCallback) {
        this.filterCallback = filterCallback;
    }

    private void initView(List<FilterProp.CategoryOther> categoryOthers) {
        inflate(getContext(), R.layout.child_side_slip_lay, this);
        listView = findViewById(R.id.category_list_view);
        backIcon = findViewById(R.id.back_icon);
        titleText = findViewById(R.id.title);
        menuView = findViewById(R.id.toolbar_right_text_menu);
        setHeaderTitle("特色分类");
        setupList(categoryOthers);
    }

    public void setHeaderTitle(String subTitle) {
        titleText.setText(subTitle);
        backIcon.setVisibility(VISIBLE);
        // The confirm menu is hidden, so its listener below runs only if something makes the menu
        // visible again.
        menuView.setVisibility(View.GONE);
        menuView.setTitle("确定");
        menuView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                filterCallback.onFilter(true, false, categories,selectedList);
            }
        });
        backIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes with both lists null and no selection passed on.
                filterCallback.onFilter(true, false, null,null);
            }
        });
    }
}
