/*
 * Fills one goods SKU row (tag, image, name with an optional mall badge, properties, unit and a
 * count) in a mode chosen by the bind method the caller uses. bindWithReturnAction, setData and
 * setSelectedData give a read-only row whose count is a fixed "x N" label. bindHomePackage and
 * setDetailData show the stepper, write each count change into the passed ProdDetail and then call
 * the OnChangeListener. For multi-size items in those modes, the unit label opens a size picker
 * that also edits the ProdDetail, and in detail mode a delete dialog feeds the OnRemoveListener.
 * Both listeners are read only when a callback fires, so they can be set before or after binding.
 */
package com.almera.jianmate.view.component;

import android.content.Context;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import text.span.builder.SpanStringBuilder;

import com.almera.jianmate.R;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.model.response.market.GoodsHomePackageFree;
import com.almera.jianmate.model.response.market.GoodsHomePackageInfo;
import com.almera.jianmate.util.AppHelper;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.JsonUtil;
import com.almera.jianmate.view.activity.market.GoodsDetailActivity;
import com.almera.jianmate.view.component.dialog.SizeSelectDialog;

public class GoodSkuItemView extends FrameLayout {
    @BindView(R.id.sku_img)
    ShapeImageView mSkuImg;
    @BindView(R.id.sku_good_name)
    TextView mSkuGoodName;
    @BindView(R.id.sku_good_prop)
    TextView mSkuGoodProp;
    @BindView(R.id.sku_good_prop2)
    TextView mSkuGoodProp2;
    @BindView(R.id.sku_good_num)
    GoodsCountView mSkuGoodNum;
    @BindView(R.id.sku_good_selected_num)
    SpanTextView mSkuGoodSelectedNum;
    @BindView(R.id.sku_change_status)
    TextView mSkuChangeStatus;
    @BindView(R.id.sku_tag)
    TextView mSkuTag;

    public GoodSkuItemView(@NonNull Context context) {
        this(context, null);
    }

    public GoodSkuItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodSkuItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Makes both the image and the name open the plain goods detail screen for skuId;
     * bindHomePackage installs different listeners when it has a page source.
     */
    private void openDetailOnClick(final String skuId) {
        mSkuImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(GoodsDetailActivity.newIntent(getContext(), skuId, ""));
            }
        });
        mSkuGoodName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(GoodsDetailActivity.newIntent(getContext(), skuId, ""));
            }
        });
    }

    private void initView() {
        // inflate with this as root attaches the layout and returns this, so ButterKnife binds the
        // fields against the view itself; no field is usable before this runs in the constructor.
        ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(R.layout.layout_good_sku_item, this));
    }

    /**
     * Opens the size dialog and, when a size is picked, copies its size and unit into detail,
     * redraws the unit label with the arrow and notifies changeListener.
     */
    private void showSizePicker(final GoodsHomePackageInfo.ProdDetail detail) {
        SizeSelectDialog picker = new SizeSelectDialog(getContext());
        picker.show();
        picker.setSizeList(detail.size_list);
        picker.setOnSizeSelectListener(new SizeSelectDialog.OnSizeSelectListener() {
            @Override
            public void onSizeSelected(GoodsHomePackageInfo.SizeItem item) {
                detail.size = item.size;
                detail.unit = item.unit;
                mSkuGoodProp2.setText("单位:" + detail.unit);
                mSkuGoodProp2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down_red, 0);
                if (changeListener != null) {
                    changeListener.onChange();
                }
            }
        });
    }

    /**
     * An empty tag hides the view, so a rebound row doesn't keep showing an old tag.
     */
    private void showTag(String tag) {
        if (CheckUtil.isNotEmpty(tag)) {
            mSkuTag.setVisibility(VISIBLE);
            mSkuTag.setText(tag);
        } else {
            mSkuTag.setVisibility(GONE);
        }
    }

    /**
     * With a mall name, the text is the mall name on a rounded background, then a transparent run,
     * then the goods name in black. For example, mall_name "ABCD" gives the transparent run "ABC "
     * (last character dropped, space added), and a one-character mall name gives no run. Without a
     * mall name, the plain name or an empty string is shown.
     */
    private void setGoodName(GoodsHomePackageInfo.ProdDetail detail) {
        if (CheckUtil.isNotEmpty(detail.mall_name)) {
            String shortMallName = "";
            if (detail.mall_name.length() > 1) {
                shortMallName = detail.mall_name.substring(0, detail.mall_name.length() - 1);
                shortMallName += " ";
            }

            SpanStringBuilder ssb = new SpanStringBuilder();
            ssb.appendSpan(detail.mall_name, new RoundedBackgroundSpan(getResources().getColor(R.color.mall_tag_background),
                    DimenUtils.dpIntToPx(2), 0));
            // Color 0 is fully transparent, so this run takes up width without being visible.
            ssb.appendSpan(shortMallName, new ForegroundColorSpan(0));
            ssb.appendSpan(detail.name, new ForegroundColorSpan(getResources().getColor(R.color.main_black)));
            mSkuGoodName.setText(ssb);
        } else if (CheckUtil.isNotEmpty(detail.name)) {
            mSkuGoodName.setText(detail.name);
        } else {
            mSkuGoodName.setText("");
        }
    }

    /**
     * The read-only row under the name SkuItemAdapter calls it by: the same as
     * bindWithReturnAction, the two strings passed on in the order given.
     */
    public void setData(GoodsHomePackageInfo.ProdDetail detail, String returnId, String returnType) {
        bindWithReturnAction(detail, returnId, returnType);
    }

    /**
     * Read-only row with return status: the stepper is hidden, the quantity shows as "x" plus a
     * size-16 span, and the normal SKU background is used.
     */
    public void bindWithReturnAction(GoodsHomePackageInfo.ProdDetail detail, final String returnId, final String returnType) {
        if (CheckUtil.isNotEmpty(detail.return_status_text)) {
            mSkuChangeStatus.setVisibility(VISIBLE);
            mSkuChangeStatus.setText(detail.return_status_text);
        } else {
            mSkuChangeStatus.setVisibility(GONE);
        }
        // The status click is wired only when the current user's return state is true, and it
        // opens the return list only for a non-empty returnId.
        if (MyApplication.getCurrentUser().getReturnState()) {
            mSkuChangeStatus.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(returnId)) {
                        AppHelper.openReturnList(getContext(), returnId, returnType);
                    }
                }
            });
        }

        showTag(detail.tag);
        mSkuImg.setImageUrl(detail.pic);
        setGoodName(detail);
        // prop and prop2 are joined with no separator.
        mSkuGoodProp.setText(detail.prop + detail.prop2);
        mSkuGoodProp2.setText("单位:" + detail.unit);
        mSkuGoodNum.setVisibility(GONE);
        mSkuGoodSelectedNum.setVisibility(VISIBLE);
        // setText replaces any count left from an earlier bind before the quantity span is added.
        mSkuGoodSelectedNum.setText("x");
        SpanTextView.SpanBuilder spanBuilder = mSkuGoodSelectedNum.newSpanBuilder(detail.quantity);
        spanBuilder.absoluteSizeSpan(16, true);
        spanBuilder.appendToView();
        openDetailOnClick(detail.sku_id);
        this.setBackgroundResource(R.color.bg_sku_item_normal);
    }

    /**
     * Editable package-selection row: the stepper starts at detail.quantity with limit_num as its
     * maximum, adding follows detail.enable, and each count change is written to detail.quantity
     * before changeListener runs.
     */
    public void bindHomePackage(String fromPage, final GoodsHomePackageInfo.ProdDetail detail) {
        showTag(detail.tag);
        mSkuImg.setImageUrl(detail.pic);
        setGoodName(detail);
        mSkuGoodProp.setText(detail.prop + detail.prop2);
        setSkuGoodProp2(detail);
        mSkuGoodNum.setVisibility(VISIBLE);
        mSkuGoodSelectedNum.setVisibility(GONE);
        mSkuGoodNum.setHomePackageSelect(true);
        mSkuGoodNum.setMaxCount(detail.limit_num);
        mSkuGoodNum.setSelCount(detail.quantity);
        mSkuGoodNum.setAddEnable(detail.enable);
        mSkuGoodNum.setOnSelCountChangeListener(new GoodsCountView.SelCountListener() {
            @Override
            public void onSelCountChanged(String num) {
                detail.quantity = num;
                if (changeListener != null) {
                    changeListener.onChange();
                }
            }
        });
        this.setBackgroundResource(R.color.white);

        // With a page source, the image and name open the package variant of the detail screen and
        // pass the limit and quantity as JSON; otherwise the plain detail screen opens.
        if (CheckUtil.isNotEmpty(fromPage)) {
            final GoodsHomePackageFree.PackageInfoBean.RoomBean.CatBean.ProdBean prodBean = new GoodsHomePackageFree.PackageInfoBean.RoomBean.CatBean.ProdBean();
            // The bean is filled once here, so the JSON carries the quantity at bind time, not
            // later stepper changes.
            prodBean.limit_num = detail.limit_num;
            prodBean.quantity = detail.quantity;
            mSkuImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    getContext().startActivity(GoodsDetailActivity.newPackageIntent(getContext(), detail.sku_id, fromPage, true, JsonUtil.toJson(prodBean)));
                }
            });
            mSkuGoodName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    getContext().startActivity(GoodsDetailActivity.newPackageIntent(getContext(), detail.sku_id, fromPage, true, JsonUtil.toJson(prodBean)));
                }
            });
        } else {
            openDetailOnClick(detail.sku_id);
        }
    }

    /**
     * Editable package-detail row: like bindHomePackage but in detail mode, with no add-enable
     * flag, and going past the minimum opens the delete dialog through DeleteConfirmListener.
     */
    public void setDetailData(final GoodsHomePackageInfo.ProdDetail detail) {
        showTag(detail.tag);
        mSkuImg.setImageUrl(detail.pic);
        setGoodName(detail);
        mSkuGoodProp.setText(detail.prop + detail.prop2);
        setSkuGoodProp2(detail);
        mSkuGoodNum.setVisibility(VISIBLE);
        mSkuGoodSelectedNum.setVisibility(GONE);
        mSkuGoodNum.setHomePackageDetail(true);
        mSkuGoodNum.setMaxCount(detail.limit_num);
        mSkuGoodNum.setSelCount(detail.quantity);
        mSkuGoodNum.setOverMinCountListener(new DeleteConfirmListener(this, detail));
        mSkuGoodNum.setOnSelCountChangeListener(new GoodsCountView.SelCountListener() {
            @Override
            public void onSelCountChanged(String num) {
                detail.quantity = num;
                if (changeListener != null) {
                    changeListener.onChange();
                }
            }
        });
        openDetailOnClick(detail.sku_id);
        this.setBackgroundResource(R.color.white);
    }

    /**
     * Package-private so ConfirmClickListener can reach it; while it is null, confirming a delete
     * does nothing.
     */
    OnRemoveListener removeListener;

    public void setOnRemoveListener(OnRemoveListener listener) {
        this.removeListener = listener;
    }

    public interface OnRemoveListener {
        void onRemove(GoodsHomePackageInfo.ProdDetail detail);
    }

    public interface OnChangeListener {
        void onChange();
    }

    /**
     * Called after a stepper change or a size pick has been written into the ProdDetail; null
     * means nobody is told.
     */
    private OnChangeListener changeListener;

    public void setOnSelCountChangeListener(OnChangeListener listener) {
        this.changeListener = listener;
    }

    /**
     * Read-only row for a chosen item: like bindWithReturnAction, but with no status click and a
     * white background.
     */
    public void setSelectedData(GoodsHomePackageInfo.ProdDetail detail) {
        if (CheckUtil.isNotEmpty(detail.return_status_text)) {
            mSkuChangeStatus.setVisibility(VISIBLE);
            mSkuChangeStatus.setText(detail.return_status_text);
        } else {
            mSkuChangeStatus.setVisibility(GONE);
        }
        showTag(detail.tag);
        mSkuImg.setImageUrl(detail.pic);
        setGoodName(detail);
        mSkuGoodProp.setText(detail.prop + detail.prop2);
        mSkuGoodProp2.setText("单位：" + detail.unit);
        mSkuGoodNum.setVisibility(GONE);
        mSkuGoodSelectedNum.setVisibility(VISIBLE);
        mSkuGoodSelectedNum.setText("x");
        SpanTextView.SpanBuilder spanBuilder = mSkuGoodSelectedNum.newSpanBuilder(detail.quantity);
        spanBuilder.absoluteSizeSpan(16, true);
        spanBuilder.appendToView();
        openDetailOnClick(detail.sku_id);
        this.setBackgroundResource(R.color.white);
    }

    /**
     * Sets the unit label and decides whether the unit and property lines open the size picker.
     */
    public void setSkuGoodProp2(final GoodsHomePackageInfo.ProdDetail detail) {
        mSkuGoodProp2.setText("单位：" + detail.unit);
        // Only a list with two or more sizes offers a choice. For example, a single size gives the
        // plain grey label, while two sizes give a red label with a down arrow, and a tap on
        // either line opens the picker.
        if (detail.size_list != null && detail.size_list.size() > 1) {
            mSkuGoodProp2.setTextColor(getResources().getColor(R.color.main_red));
            mSkuGoodProp2.setCompoundDrawablePadding(DimenUtils.dpIntToPx(5));
            mSkuGoodProp2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down_red, 0);
            mSkuGoodProp2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSizePicker(detail);
                }
            });
            mSkuGoodProp.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSizePicker(detail);
                }
            });
        } else {
            mSkuGoodProp2.setTextColor(getResources().getColor(R.color.third_black));
            mSkuGoodProp2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // Clearing the listeners stops a row that was rebound from a multi-size item from
            // still opening the picker.
            mSkuGoodProp2.setOnClickListener(null);
            mSkuGoodProp.setOnClickListener(null);
        }
    }
}
