/*
 * Implements a quantity stepper: a reduce button, an editable count field and an add button,
 * inflated into this LinearLayout in one of four styles chosen by the first GoodsCountView
 * styleable attribute. The integer count is the state every path reads and writes: button clicks,
 * setSelCount, setOnlySelCount, the text watcher and the count dialog all change it. refreshCount
 * then writes it back to the field and reports it to the OnSelCountChangeListener. initListeners
 * is rerun after each flag or count setter so that reduce/field visibility and the add button's
 * enabled state match the new count and maxCount. The homePackageSelect and homeSalesSelect flags
 * let the count drop to 0 and hide the reduce side instead of stopping at 1.
 */
package com.almera.jianmate.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almera.jianmate.R;
import com.almera.jianmate.component.dialog.GoodCountDialogFragment;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.ToastUtil;

/**
 * 介绍: 计算商品数量的控件
 */

public class GoodsCountView extends LinearLayout {
    /**
     * Starts at 1; the reduce button stops there unless a min listener or a select flag lets it
     * fall to 0.
     */
    private int count = 1;

    /**
     * 布局样式, 取自 GoodsCountView 的 styleable 属性
     */
    private int styleType = 1;
    private OnSelCountChangeListener selCountChangeListener;
    /**
     * Called instead of the stock toast when add is pressed at maxCount; the count does not
     * change.
     */
    private OnMaxCountListener overMaxCountListener;
    /**
     * When set, pressing reduce at 1 drops count to 0 before calling it, ahead of the select-flag
     * and toast cases.
     */
    private OnMinCountListener overMinCountListener;

    @BindView(R.id.goods_num_reduce)
    ImageView mGoodsNumReduce;
    @BindView(R.id.goods_num_add)
    ImageView mGoodsNumAdd;

    @BindView(R.id.good_num_count)
    EditText mGoodNumCount;


    /**
     * Needed only in non-focusable mode, where tapping the field shows GoodCountDialogFragment
     * through it, so setManager must run before that tap.
     */
    private FragmentManager fragmentManager;
    /**
     * Upper bound for the add button: count < maxCount is what enables add, so with max 5 and
     * count 5 add is disabled.
     */
    private int maxCount = Integer.MAX_VALUE;

    public GoodsCountView(Context context) {
        this(context, null);
    }

    public GoodsCountView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Index 0 of the styleable array is the style value; without the attribute, style 1 is
        // used.
        TypedArray ta = context.obtainStyledAttributes(attributeSet, R.styleable.GoodsCountView);
        styleType = ta.getInteger(0, 1);
        ta.recycle();

        inflateLayout(styleType);
    }

    private boolean homePackageSelect;
    private boolean homeSalesSelect;
    private boolean homePackageDetail;

    /**
     * Each flag setter reruns initListeners so visibility and the add state follow the new mode at
     * once.
     */
    public void setHomePackageSelect(boolean homePackageSelect) {
        this.homePackageSelect = homePackageSelect;
        initListeners();
    }

    public void setHomePackageDetail(boolean homePackageDetail) {
        this.homePackageDetail = homePackageDetail;
        initListeners();
    }

    public void setHomeSalesSelect(boolean homeSalesSelect) {
        this.homeSalesSelect = homeSalesSelect;
        initListeners();
    }

    /**
     * Parses the count and reports it but does not rewrite the field, so the text watcher can call
     * it from onTextChanged without looping; a non-numeric string leaves count unchanged and shows
     * a toast.
     */
    public void setOnlySelCount(String selCount) {
        try {
            count = Integer.valueOf(selCount);
            initListeners();
            notifySelCount(count);
        } catch (Exception ignored) {
            ToastUtil.show("请输入合理区间数值");
        }
    }

    public void setOverMaxCountListener(OnMaxCountListener listener) {
        overMaxCountListener = listener;
    }

    public void setOverMinCountListener(OnMinCountListener listener) {
        overMinCountListener = listener;
    }

    public interface OnMaxCountListener {
        void onMaxReached();
    }

    public interface OnMinCountListener {
        void onMinReached();
    }

    /**
     * Setting a click listener replaces the previous one, so repeated calls do not stack handlers;
     * the trailing block only syncs visibility and the add state for the select and detail modes.
     */
    private void initListeners() {
        mGoodsNumReduce.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Above 1 the count just steps down and add is re-enabled, since the count can no
                // longer be at maxCount.
                if (count > 1) {
                    mGoodsNumAdd.setEnabled(true);
                    count--;
                } else {
                    if (overMinCountListener != null) {
                        count = 0;
                        overMinCountListener.onMinReached();
                    } else if (homePackageSelect || homeSalesSelect) {
                        mGoodsNumReduce.setVisibility(INVISIBLE);
                        mGoodNumCount.setVisibility(INVISIBLE);
                        count = 0;
                    } else {
                        ToastUtil.show("最少买1个啦~");
                    }
                }
                refreshCount();
            }
        });

        mGoodsNumAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Style 3 keeps the reduce button hidden and style 4 hides both reduce and field
                // on every add, so only styles 1 and 2 show the reduce side.
                if (3 != styleType) {
                    mGoodsNumReduce.setVisibility(VISIBLE);
                }
                if (4 == styleType) {
                    mGoodsNumReduce.setVisibility(INVISIBLE);
                    mGoodNumCount.setVisibility(INVISIBLE);
                }
                // At maxCount the count stays put: the max listener takes precedence over
                // disabling add in the home modes, which takes precedence over the toast.
                if (count < maxCount) {
                    count++;
                } else if (overMaxCountListener != null) {
                    overMaxCountListener.onMaxReached();
                } else if (homePackageSelect || homePackageDetail || homeSalesSelect) {
                    mGoodsNumAdd.setEnabled(false);
                } else {
                    ToastUtil.show("超出库存啦~");
                }
                refreshCount();
                // Runs after refreshCount so add becomes disabled as soon as the count reaches
                // maxCount, e.g. max 3 going 2 → 3.
                updateAddState();
            }
        });

        if (homePackageSelect || homeSalesSelect) {
            // A count of 0 or styles 3/4 keep the reduce side hidden; otherwise it is shown.
            if (count != 0 && styleType != 3 && styleType != 4) {
                mGoodNumCount.setVisibility(VISIBLE);
                mGoodsNumReduce.setVisibility(VISIBLE);
            } else {
                mGoodsNumReduce.setVisibility(INVISIBLE);
                mGoodNumCount.setVisibility(INVISIBLE);
            }
            updateAddState();
        } else if (homePackageDetail) {
            updateAddState();
        }
    }

    /**
     * Styles 2 and 3 share the home package layout, with 3 starting with reduce and field hidden;
     * style 4 uses the home sales layout, also hidden. Binding must finish before initListeners,
     * which uses the bound views.
     */
    private void inflateLayout(int styleType) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        switch (styleType) {
            case 1:
                View view = layoutInflater.inflate(R.layout.layout_good_count, this);
                ButterKnife.bind(this, view);
                break;
            case 2:
                View view2 = layoutInflater.inflate(R.layout.layout_good_count_home_package, this);
                ButterKnife.bind(this, view2);
                break;
            case 3:
                View view3 = layoutInflater.inflate(R.layout.layout_good_count_home_package, this);
                ButterKnife.bind(this, view3);

                mGoodsNumReduce.setVisibility(INVISIBLE);
                mGoodNumCount.setVisibility(INVISIBLE);
                break;
            case 4:
                View view4 = layoutInflater.inflate(R.layout.layout_good_count_home_sales, this);
                ButterKnife.bind(this, view4);
                mGoodsNumReduce.setVisibility(INVISIBLE);
                mGoodNumCount.setVisibility(INVISIBLE);
                break;
            default:
                break;
        }
        initListeners();
    }


    private void updateAddState() {
        if (count < maxCount) {
            mGoodsNumAdd.setEnabled(true);
        } else {
            mGoodsNumAdd.setEnabled(false);
        }
    }

    public void setManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    private void notifySelCount(int count) {
        if (selCountChangeListener != null) {
            selCountChangeListener.onChanged(String.valueOf(count));
        }
    }

    public void setOnSelCountChangeListener(OnSelCountChangeListener selCountChangeListener) {
        this.selCountChangeListener = selCountChangeListener;
    }

    /**
     * Receives the count as a decimal string after each refreshCount and setOnlySelCount;
     * setSelCount does not call it directly.
     */
    public interface OnSelCountChangeListener {
        void onChanged(String count);
    }

    /**
     * The adapters' name for OnSelCountChangeListener; they write onCountChange or onCountChanged.
     */
    public interface OnCountChangeListener extends OnSelCountChangeListener {
        default void onCountChange(String count) {
        }

        default void onCountChanged(String count) {
        }

        /**
         * Forwards each change to both hooks, onCountChange first, so an implementer overrides
         * whichever name it uses.
         */
        @Override
        default void onChanged(String count) {
            onCountChange(count);
            onCountChanged(count);
        }
    }

    /**
     * In select modes a count of 0 hides only the field, since the reduce click already hid its
     * own button.
     */
    private void refreshCount() {
        if (homePackageSelect || homeSalesSelect) {
            if (count > 0) {
                if (3 != styleType && 4 != styleType) {
                    mGoodNumCount.setVisibility(VISIBLE);
                    mGoodsNumReduce.setVisibility(VISIBLE);
                } else {
                    mGoodNumCount.setVisibility(INVISIBLE);
                    mGoodsNumReduce.setVisibility(INVISIBLE);
                }
            } else {
                mGoodNumCount.setVisibility(INVISIBLE);
            }
        }
        mGoodNumCount.setText(String.valueOf(count));
        // edittext 光标移到末尾
        mGoodNumCount.setSelection(mGoodNumCount.getText().length());
        notifySelCount(count);
    }

    /**
     * 设置一定的数量范围
     *
     * @param selCount 输入框初始数字
     * @param maxCount 最大上限
     */
    public void setCountRange(int selCount, final int maxCount) {
        // Max is set before the count so the initListeners run inside setSelCount computes the add
        // state against the new bound.
        setMaxCount(String.valueOf(maxCount));
        setSelCount(String.valueOf(selCount));
        setFocusable(true);

        // Attached after setSelCount, so that initial value does not pass through the watcher;
        // later setText calls do, and reach setOnlySelCount.
        mGoodNumCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (CheckUtil.isNotEmpty(s)) {
                    setOnlySelCount(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String editable = s.toString();
                if (CheckUtil.isNotEmpty(editable)) {
                    int num = 0;
                    try {
                        num = Integer.valueOf(editable);
                    } catch (Exception ignored) {
                        // Unparsable text, such as digits past the int range, falls back to
                        // maxCount for the zero check below.
                        num = maxCount;
                    }
                    // A typed 0 (or 00) becomes 1; clear fires onTextChanged with empty text,
                    // which is skipped, and the append then reports 1 through setOnlySelCount.
                    if (0 == num) {
                        s.clear();
                        s.append("1");
                    }
                }
            }
        });
    }

    public EditText getGoodNumCount() {
        return mGoodNumCount;
    }

    public String getSelCount() {
        return String.valueOf(count);
    }

    public void setAddEnable(boolean enable) {
        mGoodsNumAdd.setEnabled(enable);
    }

    /**
     * Writes the given string into the field as is and reruns initListeners without notifying the
     * listener directly; a non-numeric string shows a toast and changes nothing.
     */
    public void setSelCount(String selCount) {
        try {
            count = Integer.valueOf(selCount);
            mGoodNumCount.setText(selCount);
            initListeners();
        } catch (Exception ignored) {
            ToastUtil.show("请输入合理区间数值");
        }
    }

    /**
     * Unlike the count setters, a non-numeric string is not caught here, and Integer.valueOf
     * throws NumberFormatException.
     */
    public void setMaxCount(String maxCount) {
        this.maxCount = Integer.valueOf(maxCount);
    }

    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        mGoodNumCount.setFocusable(focusable);
        // Focusable mode lets the user type digits directly; non-focusable mode sends taps on the
        // field to a dialog instead.
        if (focusable) {
            mGoodNumCount.setInputType(InputType.TYPE_CLASS_NUMBER);
            // edittext 光标移到末尾
            mGoodNumCount.setSelection(mGoodNumCount.getText().length());
        } else {
            mGoodNumCount.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog starts from the current count and maxCount; its chosen value
                    // replaces count and goes through refreshCount.
                    final GoodCountDialogFragment dialogFragment = GoodCountDialogFragment.newInstance(count, maxCount);
                    dialogFragment.show(fragmentManager, "GoodCountDialogFragment");
                    dialogFragment.setOnCountSelectListener(new GoodCountDialogFragment.OnCountSelectListener() {
                        @Override
                        public void onCountSelected(int countTmp) {
                            count = countTmp;
                            refreshCount();
                        }
                    });
                }
            });
        }
    }

}
