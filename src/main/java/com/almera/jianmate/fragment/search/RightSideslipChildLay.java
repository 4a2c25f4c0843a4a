/*
 * A side panel for the category-values filter: a ListView of options topped by a separate "all"
 * header row, with results sent through SideslipCallback. initView sets up the header controls,
 * adds the all row, then binds the adapter. Checking options appends the checked entries to
 * selectedList and calls back with close true and clear false. Tapping the all row flips
 * allSelected, recolours its text and calls back with clear true and null lists; useDarkText sets
 * that row's starting colour and state.
 */
package com.almera.jianmate.fragment.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.almera.jianmate.R;
import com.almera.jianmate.adapter.rightSlide.CategoryValuesAdapter;
import com.almera.jianmate.component.MenuView;
import com.almera.jianmate.model.response.market.FilterProp;
import com.almera.jianmate.util.CheckUtil;

import java.util.ArrayList;
import java.util.List;

/*
 * 右侧筛选以及所在分类界面以及功能实现
 */
public class RightSideslipChildLay extends FrameLayout {

    private Context context;
    private List<FilterProp.CategoryValues> categories;

    private ListView listView;
    private CategoryValuesAdapter categoryAdapter;
    private ImageView backIcon;
    private TextView titleText;
    private MenuView menuView;
    private boolean allSelected;//是否全选
    private boolean useDarkText;//是否需要黑色样式

    /**
     * Appended to on each check and never emptied in this class, so entries from earlier checks
     * stay.
     */
    private List<FilterProp.CategoryValues> selectedList = new ArrayList<>();
    /**
     * 回调监听
     */
    private SideslipCallback callback;

    /**
     * useDarkText is unboxed into the field, so a null Boolean throws here.
     */
    public RightSideslipChildLay(Context context, List<FilterProp.CategoryValues> categoryValues, Boolean useDarkText) {
        super(context);
        this.context = context;
        this.categories = categoryValues;
        this.useDarkText = useDarkText;
        initView(categoryValues);
    }

    private void setupList(List<FilterProp.CategoryValues> categoryValues) {
        // Null or empty input leaves the list with only the header row and no check listener.
        if (categoryValues != null && categoryValues.size() > 0) {
            if (categoryAdapter == null) {
                categoryAdapter = new CategoryValuesAdapter(context, categoryValues);
            } else {
                categoryAdapter.clear();
                categoryAdapter.addAll(categoryValues);
            }
            listView.setAdapter(categoryAdapter);

            categoryAdapter.setOnCheckListener(new CategoryValuesAdapter.CategoryValuesListener() {
                @Override
                public void onChecked(List<FilterProp.CategoryValues> categoryValues) {
                    for (int i = 0; i < categoryValues.size(); i++) {
                        if (categoryValues.get(i).isChick()) {
                            selectedList.add(categoryValues.get(i));
                        }
                    }
                    CheckUtil.checkCategoryValues(selectedList);
                    // callback must have been set through setOnMeanCallBack before the user checks
                    // an option.
                    callback.onFilter(true, false, selectedList, categoryValues);
                }
            });
        }
    }


    public void setOnMeanCallBack(SideslipCallback callback) {
        this.callback = callback;
    }

    private void initView(List<FilterProp.CategoryValues> categoryValues) {
        inflate(getContext(), R.layout.child_side_slip_lay, this);

        listView = findViewById(R.id.category_list_view);
        backIcon = findViewById(R.id.back_icon);
        titleText = findViewById(R.id.title);
        menuView = findViewById(R.id.toolbar_right_text_menu);

        setHeaderTitle("全部分类");
        // Runs before setupList because ListView.addHeaderView has to come before setAdapter on
        // older Android releases.
        addAllHeader();
        setupList(categoryValues);
    }

    public void setHeaderTitle(String subTitle) {
        titleText.setText(subTitle);
        backIcon.setVisibility(VISIBLE);
        // The menu is hidden; its confirm listener runs only if the menu is made visible
        // elsewhere.
        menuView.setVisibility(View.GONE);
        menuView.setTitle("确定");
        menuView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onFilter(true, false, categories, selectedList);
            }
        });
        backIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onFilter(true, false, null, null);
            }
        });
    }

    /**
     * 全部分类添加在listview最上方，与选项分开
     */
    private void addAllHeader() {
        // Inflated with no parent, so the root's layout_* attributes from the XML are not applied
        // to the header row.
        View layout = LayoutInflater.from(context).inflate(R.layout.list_all_item, null);
        final TextView allText = layout.findViewById(R.id.item_text);
        LinearLayout allItem = layout.findViewById(R.id.child_content_item);
        allItem.setBackgroundColor(context.getResources().getColor(R.color.white));
        allText.setText("全部分类");
        // allSelected starts from useDarkText, so the header colour matches the selection state.
        allSelected = useDarkText;
        if (useDarkText) {
            allText.setTextColor(allText.getContext().getResources().getColor(R.color.dark_dimen));
        } else {
            allText.setTextColor(allText.getContext().getResources().getColor(R.color.common_text));
        }
        allText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the state: starting dark (useDarkText true), one tap switches to
                // common_text and a second tap back to dark_dimen.
                allSelected = !allSelected;
                if (allSelected) {
                    allText.setTextColor(allText.getContext().getResources().getColor(R.color.dark_dimen));
                } else {
                    allText.setTextColor(allText.getContext().getResources().getColor(R.color.common_text));
                }
                // Sent on every tap, whatever the new state, with clear true and both lists null.
                callback.onFilter(true, true, null, null);
            }
        });
        // As a header it sits above the adapter rows and shifts their ListView positions by one.
        listView.addHeaderView(layout);
    }

    public interface SideslipCallback {
        void onFilter(boolean close, boolean clear, List<FilterProp.CategoryValues> valSelectes, List<FilterProp.CategoryValues> allSelected);
    }
}
