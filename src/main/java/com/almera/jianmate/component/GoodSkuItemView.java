/*
 * Shows one package product in a list row: picture, name with an optional mall label, properties,
 * unit, tag and quantity. Four public setters fill it for different screens. setData and
 * setSelectedData show a fixed quantity as x plus a number. setDetailData and setSelectData show
 * an editable GoodsCountView whose changes are written back into the passed ProdDetail. Quantity
 * or unit edits reach the owner through SelCountChangeListener, and a removal confirmed in
 * setDetailData's dialog goes through RemoveListener; a listener that is not set when the user
 * acts drops that event.
 */
package com.almera.jianmate.component;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almera.jianmate.R;
import com.almera.jianmate.activity.market.GoodsDetailActivity;
import com.almera.jianmate.component.dialog.SizePickerDialog;
import com.almera.jianmate.model.market.HomePackageInfo;
import com.almera.jianmate.util.ActivityUtil;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DensityUtil;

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
    @BindView(R.id.sku_good_select_num)
    SpanTextView mSkuGoodSelectedNum;
    @BindView(R.id.sku_change_status)
    TextView mSkuChangeStatus;
    @BindView(R.id.goods_sku_tag)
    TextView mSkuTag;


    /**
     * Null until setOnRemoveListener is called; while it is null, confirming deletion in
     * setDetailData's dialog does nothing, and the quantity is not zeroed either.
     */
    private RemoveListener removeListener;

    /**
     * Null until setOnSelCountChangeListener is called; it fires with no arguments after a
     * quantity or unit change has already been written into the ProdDetail, so the owner must
     * reread its own data.
     */
    private SelCountChangeListener selCountChangeListener;

    public GoodSkuItemView(Context context) {
        this(context, null);
    }

    public GoodSkuItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so every instance inflates and binds its layout once, at
     * construction.
     */
    public GoodSkuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflating with this as root attaches the layout's views as children of this FrameLayout,
        // and the binding must follow so the @BindView fields are filled before any data setter
        // runs.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_good_sku_item, this);
        ButterKnife.bind(this, view);
    }

    /**
     * Opens a picker over prodDetail.size_list; choosing an entry overwrites the detail's size and
     * unit in place, refreshes the unit label, then fires the count-change callback so the owner
     * learns the item changed.
     */
    private void showSizePicker(final HomePackageInfo.ProdDetail prodDetail) {
        SizePickerDialog sizePickerDialog = new SizePickerDialog(getContext());
        sizePickerDialog.show();
        sizePickerDialog.setSizeList(prodDetail.size_list);
        sizePickerDialog.setSizeSelectListener(new SizePickerDialog.SizeSelectListener() {
            @Override
            public void onSizeSelected(HomePackageInfo.SizeItem sizeItem) {
                prodDetail.size = sizeItem.size;
                prodDetail.unit = sizeItem.unit;
                // Only the text and arrow are refreshed here; colour, padding and click handlers
                // keep what setSkuGoodProp2 set.
                mSkuGoodProp2.setText("单位:" + prodDetail.unit);
                mSkuGoodProp2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down_red, 0);
                if (selCountChangeListener != null) {
                    selCountChangeListener.onChanged();
                }
            }
        });
    }


    /**
     * Both the image and the name open the goods detail screen for skuId, passing an empty string
     * as the third argument.
     */
    private void bindDetailClick(final String skuId) {
        mSkuImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                getContext().startActivity(GoodsDetailActivity.newIntent(getContext(), skuId, ""));
            }
        });

        mSkuGoodName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                getContext().startActivity(GoodsDetailActivity.newIntent(getContext(), skuId, ""));
            }
        });
    }

    /**
     * A null or empty tag hides the label with GONE so it takes no space in the row.
     */
    private void showTag(String tag) {
        if (CheckUtil.isNotEmpty((CharSequence) tag)) {
            mSkuTag.setVisibility(VISIBLE);
            mSkuTag.setText(tag);
        } else {
            mSkuTag.setVisibility(GONE);
        }
    }

    private void setGoodName(HomePackageInfo.ProdDetail detail) {
        // mallName becomes mall_name without its last character plus a space, so ABC gives AB
        // followed by a space, the same length as ABC; a one-character mall_name leaves it empty.
        String mallName = "";
        if (CheckUtil.isNotEmpty((CharSequence) detail.mall_name)) {
            if (detail.mall_name.length() > 1) {
                mallName = mallName + detail.mall_name.substring(0, detail.mall_name.length() - 1);
                mallName = mallName + " ";
            }
            // mall name label, then the same text in transparent color as spacing before the goods name
            com.a.a.a spanned = new com.a.a.a()
                    .a(detail.mall_name, new MallNameSpan(getResources().getColor(R.color.color_AA), DensityUtil.dp(2), 0))
                    .a(mallName, new ForegroundColorSpan(0))
                    .a(detail.name, new ForegroundColorSpan(getResources().getColor(R.color.main_black)));
            mSkuGoodName.setText(spanned);
        } else if (CheckUtil.isNotEmpty((CharSequence) detail.name)) {
            mSkuGoodName.setText(detail.name);
        } else {
            mSkuGoodName.setText("");
        }
    }

    /**
     * Read-only layout with a status link: the quantity is shown as x plus a number, and goodsId
     * and goodsType are captured for the status click.
     */
    public void setData(HomePackageInfo.ProdDetail detail, final String goodsId, final String goodsType) {
        if (CheckUtil.isNotEmpty((CharSequence) detail.return_status_text)) {
            mSkuChangeStatus.setVisibility(View.VISIBLE);
            mSkuChangeStatus.setText(detail.return_status_text);
        } else {
            mSkuChangeStatus.setVisibility(View.GONE);
        }
        // The listener is set even while the status label is GONE; a null or empty goodsId makes
        // the click do nothing.
        mSkuChangeStatus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(goodsId)) {
                    ActivityUtil.start(getContext(), goodsId, goodsType);
                }
            }
        });

        showTag(detail.tag);
        mSkuImg.setImageUrl(detail.pic);
        setGoodName(detail);
        // The two properties are joined with no separator, so Red and L give RedL.
        mSkuGoodProp.setText(detail.prop + detail.prop2);
        mSkuGoodProp2.setText("单位:" + detail.unit);
        mSkuGoodNum.setVisibility(GONE);
        mSkuGoodSelectedNum.setVisibility(VISIBLE);
        // The label is reset to x before the quantity is added through the span chain at size 16.
        mSkuGoodSelectedNum.setText("x");
        mSkuGoodSelectedNum.span(detail.quantity).textSize(16, true).commit();
        bindDetailClick(detail.sku_id);
        setBackgroundResource(R.color.bill_detail_goodbg);
    }

    /**
     * Editable layout: the count view is capped by limit_num and starts at quantity, and going
     * below the minimum asks whether to delete the item.
     */
    public void setDetailData(final HomePackageInfo.ProdDetail detail) {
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
        mSkuGoodNum.setOverMinCountListener(new GoodsCountView.OnMinCountListener() {
            @Override
            public void onMinReached() {
                // Cancel restores the quantity to 1, and confirm sets it to 0 and hands the detail
                // to removeListener; setCancelable(false) means the dialog can only be closed with
                // one of the two buttons.
                new AlertDialog.Builder(getContext())
                        .setMessage("是否删除该商品")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                detail.quantity = "1";
                                mSkuGoodNum.setSelCount(detail.quantity);
                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (removeListener != null) {
                                    detail.quantity = "0";
                                    mSkuGoodNum.setSelCount(detail.quantity);
                                    removeListener.onRemove(detail);
                                }
                            }
                        })
                        .setCancelable(false)
                        .show();
            }
        });
        mSkuGoodNum.setOnSelCountChangeListener(new GoodsCountView.OnSelCountChangeListener() {
            @Override
            public void onChanged(String selCount) {
                // The new count string replaces detail.quantity before the owner is told, so the
                // owner reads the updated value.
                detail.quantity = selCount;
                if (selCountChangeListener != null) {
                    selCountChangeListener.onChanged();
                }
            }
        });
        bindDetailClick(detail.sku_id);
        setBackgroundResource(R.color.white);
    }

    public interface RemoveListener {
        void onRemove(HomePackageInfo.ProdDetail detail);
    }

    public void setOnRemoveListener(RemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    public interface SelCountChangeListener {
        void onChanged();
    }

    public void setOnSelCountChangeListener(SelCountChangeListener selCountChangeListener) {
        this.selCountChangeListener = selCountChangeListener;
    }

    /**
     * The adapters' name for SelCountChangeListener, with onChange for onChanged.
     */
    public interface OnSelCountChangeListener extends SelCountChangeListener {
        void onChange();

        /**
         * Implementers of this interface write only onChange; this default forwards onChanged to
         * it, so they can be passed to setOnSelCountChangeListener.
         */
        @Override
        default void onChanged() {
            onChange();
        }
    }

    /**
     * The adapters' name for RemoveListener.
     */
    public interface OnSkuRemoveListener extends RemoveListener {
    }

    /**
     * Editable like setDetailData but with no minimum-count dialog; detail.enable is passed to
     * setAddEnable for this item.
     */
    public void setSelectData(final HomePackageInfo.ProdDetail detail) {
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
        mSkuGoodNum.setOnSelCountChangeListener(new GoodsCountView.OnSelCountChangeListener() {
            @Override
            public void onChanged(String selCount) {
                detail.quantity = selCount;
                if (selCountChangeListener != null) {
                    selCountChangeListener.onChanged();
                }
            }
        });
        bindDetailClick(detail.sku_id);
        setBackgroundResource(R.color.white);
    }

    /**
     * Read-only like setData but on a white background and without setting a status click
     * listener, so one bound by an earlier setData stays; handlers that setSkuGoodProp2 set on the
     * property labels also remain.
     */
    public void setSelectedData(HomePackageInfo.ProdDetail detail) {
        if (CheckUtil.isNotEmpty((CharSequence) detail.return_status_text)) {
            mSkuChangeStatus.setVisibility(View.VISIBLE);
            mSkuChangeStatus.setText(detail.return_status_text);
        } else {
            mSkuChangeStatus.setVisibility(View.GONE);
        }
        showTag(detail.tag);
        mSkuImg.setImageUrl(detail.pic);
        setGoodName(detail);
        mSkuGoodProp.setText(detail.prop + detail.prop2);
        mSkuGoodProp2.setText("单位：" + detail.unit);
        mSkuGoodNum.setVisibility(GONE);
        mSkuGoodSelectedNum.setVisibility(VISIBLE);
        mSkuGoodSelectedNum.setText("x");
        mSkuGoodSelectedNum.span(detail.quantity).textSize(16, true).commit();
        bindDetailClick(detail.sku_id);
        setBackgroundResource(R.color.white);
    }

    /**
     * Only a size_list with two or more entries turns the unit into a red tappable label with a
     * down arrow; a null, empty or single-entry list gets grey text with no arrow.
     */
    public void setSkuGoodProp2(final HomePackageInfo.ProdDetail detail) {
        mSkuGoodProp2.setText("单位：" + detail.unit);
        if (detail.size_list != null && detail.size_list.size() > 1) {
            mSkuGoodProp2.setTextColor(getResources().getColor(R.color.main_red_light));
            mSkuGoodProp2.setCompoundDrawablePadding(DensityUtil.dp(5));
            mSkuGoodProp2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down_red, 0);
            // Both property labels open the picker for this detail.
            mSkuGoodProp2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    showSizePicker(detail);
                }
            });
            mSkuGoodProp.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    showSizePicker(detail);
                }
            });

        } else {
            mSkuGoodProp2.setTextColor(getResources().getColor(R.color.third_black));
            mSkuGoodProp2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // Clearing the handlers stops a row that earlier held a multi-size item from still
            // opening a picker for that old detail.
            mSkuGoodProp2.setOnClickListener(null);
            mSkuGoodProp.setOnClickListener(null);
        }
    }

}
