/*
 * Lists product properties for ParamsSelectActivity. Each row shows a property name that toggles
 * its values open or closed, with the values as radio buttons in horizontal lines of up to three.
 * Tapping a value builds a MarketPropItem with that value's id and name and hands it to the
 * activity's returnResult. getView rebuilds the value lines from the property's prop_value map on
 * every bind, so button order follows the map's iteration order.
 */
package com.almera.jianmate.view.adapter.market;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.almera.jianmate.R;
import com.almera.jianmate.model.response.market.MarketPropItem;
import com.almera.jianmate.view.activity.market.ParamsSelectActivity;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 自动换行的属性列表
 */
public class MarketPropAdapter extends BaseAdapter {

    private Context context;
    private List<MarketPropItem> props;

    public MarketPropAdapter(Context context, List<MarketPropItem> props) {
        this.context = context;
        this.props = props;
    }

    @Override
    public int getCount() {
        return props.size();
    }

    @Override
    public Object getItem(int position) {
        return props.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This is the line width in buttons, and a new line starts whenever the running count is a
        // multiple of it.
        int itemNumber = 3;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.itemview_market_prop, null);
        }
        ViewGroup itemGroup = (ViewGroup) convertView;
        View titleLayout = convertView.findViewById(R.id.layout_prop_name_key);
        LinearLayout valueLayout = (LinearLayout) convertView.findViewById(R.id.layout_prop_value);
        TextView name = (TextView) convertView.findViewById(R.id.tv_prop_name_key);
        ImageView icon = (ImageView) convertView.findViewById(R.id.iv_prop_value_select);
        name.setText(props.get(position).name);
        icon.setVisibility(View.GONE);
        Map<String, String> propValue = props.get(position).prop_value;
        // Old buttons are removed first because convertView may still hold lines built for another
        // property.
        valueLayout.removeAllViews();
        if (propValue != null && propValue.size() > 0) {
            int index = 0;  //实际是第几个prop_value
            int indexItem = 0; //实际是这一行的第几个item，主要是用于控制每一行item个数，实际显示多少个item
            LinearLayout fragmentItem = null;
            Iterator entries = propValue.entrySet().iterator();
            while (entries.hasNext()) {
                index++;
                // index counts from 1, so the first line gets values 1 and 2, and later lines
                // start at values 3, 6, 9 and so on. With five values the lines are [1,2] and
                // [3,4,5].
                indexItem = index % itemNumber;
                Map.Entry propValueItem = (Map.Entry) entries.next();
                final String propId = (String) propValueItem.getKey();
                final String propName = (String) propValueItem.getValue();
                if (indexItem == 0) {
                    fragmentItem = new LinearLayout(context);
                    fragmentItem.addView(createPropButton(propId, propName), createItemParams());
                    valueLayout.addView(fragmentItem);
                } else {
                    View view = createPropButton(propId, propName);
                    // fragmentItem is null only for the first value. That first line is added to
                    // valueLayout, like every other line.
                    if (fragmentItem == null) {
                        fragmentItem = new LinearLayout(context);
                        fragmentItem.addView(view, createItemParams());
                        valueLayout.addView(fragmentItem);
                    } else {
                        fragmentItem.addView(view, createItemParams());
                    }
                }
                //对最后那一行做特殊处理
                if (index == propValue.size()) {
                    if (indexItem == 0) {
                        //每列1个item
                        fragmentItem.addView(createSpacer(), createRowParams());
                        fragmentItem.addView(createSpacer(), createRowParams());
                    } else if (indexItem == 1) {
                        //每列2个item
                        fragmentItem.addView(createSpacer(), createRowParams());
                    }
                }
            }
        }
        // The listener is replaced on each bind and toggles only this row's value layout. The
        // visibility it leaves stays on the recycled view.
        titleLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (valueLayout.getVisibility() == View.VISIBLE) {
                    valueLayout.setVisibility(View.GONE);
                } else {
                    valueLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        return convertView;
    }

    /**
     * An empty view used only as a weighted placeholder cell.
     */
    private View createSpacer() {
        return new View(context);
    }

    /**
     * 增加一行布局参数，保证占有空间，但是不显示
     */
    private LinearLayout.LayoutParams createRowParams() {
        // The margins are raw pixels, not dp.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        params.leftMargin = 16;
        params.rightMargin = 16;
        params.topMargin = 12;
        params.bottomMargin = 12;
        return params;
    }

    /**
     * Weight 1 with MATCH_PARENT width makes every button in a line share its width equally, with
     * 8-pixel margins on each side.
     */
    private LinearLayout.LayoutParams createItemParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        params.leftMargin = 8;
        params.rightMargin = 8;
        params.topMargin = 8;
        params.bottomMargin = 8;
        return params;
    }

    /**
     * Every value gets a button, but one with an empty id has no text and no click listener. The
     * click casts context to ParamsSelectActivity, so the adapter must be built with that activity
     * or a tap throws ClassCastException.
     */
    private View createPropButton(final String propId, final String propName) {
        RadioButton button = (RadioButton) LayoutInflater.from(context).inflate(R.layout.layout_radio, null);
        if (!TextUtils.isEmpty(propId)) {
            button.setText(propName);
            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MarketPropItem tmpProp = new MarketPropItem();
                    tmpProp.prop_id = propId;
                    tmpProp.name = propName;
                    ((ParamsSelectActivity) context).returnResult(tmpProp);
                }
            });
        }
        return button;
    }
}
