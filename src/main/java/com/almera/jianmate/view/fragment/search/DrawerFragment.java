/*
 * Builds a checkbox filter panel from a FilterProp and reports the checked ids back to the hosting
 * list activity. setRightData clears and refills one scrolling column of titles and checkboxes,
 * each box carrying its id as its view tag. The reset and OK buttons wired in the constructor act
 * on the three box lists that setRightData filled. apply validates the price fields, joins the
 * checked tags and calls the host, chosen by its runtime type.
 */
package com.almera.jianmate.view.fragment.search;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.market.FilterProp;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.ToastUtil;
import com.almera.jianmate.view.activity.market.MarketGoodsListActivity;
import com.almera.jianmate.view.activity.market.MarketShopStoresListActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The right-side filter panel of the goods lists (a view put into the drawer container, not a
 * fragment): categories, brands, properties and a price range from FilterProp. "确定" hands the
 * selection to the host's applyFilter and closes the drawer; "重置" clears it.
 * With a shop id (MarketShopStoresListActivity) the categories are the shop's own.
 */
public class DrawerFragment extends FrameLayout {

    private final Activity activity;
    private final String keyWords;
    private final String catId;
    private final String shopId;

    private LinearLayout sections;
    private EditText minPrice;
    private EditText maxPrice;

    /**
     * Each list holds the boxes of one section in display order; their tags hold the ids that
     * joinChecked reads.
     */
    private final List<CheckBox> catBoxes = new ArrayList<>();
    private final List<CheckBox> brandBoxes = new ArrayList<>();
    private final List<CheckBox> propBoxes = new ArrayList<>();

    public DrawerFragment(Activity activity, String keyWords, String catId) {
        this(activity, keyWords, catId, null);
    }

    public DrawerFragment(Activity activity, String keyWords, String catId, String shopId) {
        super(activity);
        this.activity = activity;
        this.keyWords = keyWords;
        this.catId = catId;
        this.shopId = shopId;
        // With attachToRoot true, inflate returns this panel itself, so the lookups below search
        // the inflated layout inside it.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_drawer_filter, this, true);
        sections = view.findViewById(R.id.drawer_filter_sections);
        minPrice = view.findViewById(R.id.drawer_filter_min_price);
        maxPrice = view.findViewById(R.id.drawer_filter_max_price);
        view.findViewById(R.id.drawer_filter_reset).setOnClickListener(v -> reset());
        view.findViewById(R.id.drawer_filter_ok).setOnClickListener(v -> apply());
    }

    /**
     * Rebuilds the panel from the server's filter properties. A null list leaves its section out.
     */
    public void setRightData(FilterProp filterProp) {
        // The old views and box lists are cleared together, so boxes from an earlier call can't be
        // joined into a later apply.
        sections.removeAllViews();
        catBoxes.clear();
        brandBoxes.clear();
        propBoxes.clear();
        if (filterProp == null) {
            return;
        }
        // A non-empty shopId selects shop_cat_list and ignores cat_list; only the other branch
        // preselects catId.
        if (CheckUtil.isNotEmpty(shopId)) {
            if (filterProp.shop_cat_list != null && filterProp.shop_cat_list.size() > 0) {
                addTitle("分类");
                for (FilterProp.CategoryOther cat : filterProp.shop_cat_list) {
                    catBoxes.add(addBox(cat.name, cat.shop_cat_id));
                }
            }
        } else if (filterProp.cat_list != null && filterProp.cat_list.size() > 0) {
            addTitle("分类");
            for (FilterProp.CategoryValues cat : filterProp.cat_list) {
                CheckBox box = addBox(cat.name, cat.cat_id);
                // For example, with catId "12" only the box whose cat_id is "12" starts checked; a
                // null cat_id is never checked.
                box.setChecked(cat.cat_id != null && cat.cat_id.equals(catId));
                catBoxes.add(box);
            }
        }
        if (filterProp.brand_list != null && filterProp.brand_list.size() > 0) {
            addTitle("品牌");
            // Every map entry's list is flattened into the one brand section, and entries with a
            // null list are skipped.
            for (Map.Entry<String, List<FilterProp.ValsBrand>> entry : filterProp.brand_list.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                for (FilterProp.ValsBrand brand : entry.getValue()) {
                    brandBoxes.add(addBox(brand.name, brand.brand_id));
                }
            }
        }
        if (filterProp.prop_list != null) {
            for (FilterProp.PropertyBean prop : filterProp.prop_list) {
                // A property with no values gets no title either, so no empty heading is shown.
                if (prop.prop_value_list == null || prop.prop_value_list.isEmpty()) {
                    continue;
                }
                addTitle(prop.name);
                for (FilterProp.Vals val : prop.prop_value_list) {
                    propBoxes.add(addBox(val.name, val.prop_value_id));
                }
            }
        }
    }

    private void addTitle(String title) {
        TextView tv = new TextView(getContext());
        tv.setText(title);
        tv.setTextColor(getResources().getColor(R.color.mall_text_dark));
        sections.addView(tv);
    }

    private CheckBox addBox(String name, String id) {
        CheckBox box = new CheckBox(getContext());
        box.setText(name);
        // The tag holds the raw id string, which may be null; joinChecked then leaves that box
        // out.
        box.setTag(id);
        sections.addView(box);
        return box;
    }

    private static String joinChecked(List<CheckBox> boxes) {
        StringBuilder sb = new StringBuilder();
        for (CheckBox box : boxes) {
            // For example, checked boxes tagged "3" and "7" give "3,7"; no checked box gives "".
            if (box.isChecked() && box.getTag() != null) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(box.getTag());
            }
        }
        return sb.toString();
    }

    private void reset() {
        // A raw array lets one loop clear all three lists, since Java can't create an array of a
        // generic type.
        for (List<CheckBox> boxes : new List[]{catBoxes, brandBoxes, propBoxes}) {
            for (CheckBox box : boxes) {
                box.setChecked(false);
            }
        }
        // Empty price fields mean no bound, and apply then skips the comparison.
        minPrice.setText("");
        maxPrice.setText("");
    }

    /**
     * A lowest price above the highest is refused with a message; otherwise the choice goes to the
     * host as (category ids, brand ids, property value ids, lowest, highest price), comma
     * separated, the shop list getting its shop category ids first.
     */
    private void apply() {
        String min = minPrice.getText().toString().trim();
        String max = maxPrice.getText().toString().trim();
        // The comparison runs only when both bounds are filled; either one alone is passed on
        // unchecked. Min "50" with max "20" shows the message and sends nothing.
        if (min.length() > 0 && max.length() > 0) {
            try {
                if (Double.parseDouble(min) > Double.parseDouble(max)) {
                    ToastUtil.show(getContext().getString(R.string.mall_filter_price_order));
                    return;
                }
            } catch (NumberFormatException e) {
                ToastUtil.show(getContext().getString(R.string.mall_filter_price_order));
                return;
            }
        }
        String cats = joinChecked(catBoxes);
        String brands = joinChecked(brandBoxes);
        String props = joinChecked(propBoxes);
        // On the goods list, no checked category falls back to catId, so "" is never sent as a
        // category while catId is set. The shop list gets the checked ids and catId separately.
        // Any other host gets nothing, and the drawer stays open.
        if (activity instanceof MarketGoodsListActivity) {
            ((MarketGoodsListActivity) activity).applyFilter(CheckUtil.isNotEmpty(cats) ? cats : catId, brands, props, min, max);
            ((MarketGoodsListActivity) activity).closeDrawer();
        } else if (activity instanceof MarketShopStoresListActivity) {
            ((MarketShopStoresListActivity) activity).applyFilter(cats, catId, brands, props, min, max);
            ((MarketShopStoresListActivity) activity).closeFilterDrawer();
        }
    }
}
