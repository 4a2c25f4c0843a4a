/*
 * A quantity stepper made of a reduce button, an editable count field and an add button, with the
 * layout chosen by the gcv_type attribute when the view is built. The button handlers move
 * selCount between the lower bound and maxCount, and refreshCount then writes the value into the
 * field and reports it to the SelCountListener. initCount sets the bounds, makes the field
 * editable and attaches a text watcher, and typed digits update selCount without rewriting the
 * field. When the view is not focusable, tapping the field opens GoodCountDialogFragment through
 * the FragmentManager given to setManager. The home flag setters rebind the click listeners so the
 * new visibility rules apply at once.
 */
package com.almera.jianmate.view.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almera.jianmate.R;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.ToastUtil;
import com.almera.jianmate.view.component.dialog.GoodCountDialogFragment;

/**
 * <pre>
 * 类描述：goodsCount的logic
 * </pre>
 */
public class GoodsCountView extends LinearLayout {

    /**
     * The three bound children are null until inflateByType binds them, so every method that
     * touches them depends on a layout having been inflated.
     */
    @BindView(R.id.goods_num_add)
    ImageView mGoodsNumAdd;
    @BindView(R.id.good_num_count)
    EditText mGoodNumCount;
    @BindView(R.id.goods_num_reduce)
    ImageView mGoodsNumReduce;

    /**
     * Starts at 1, the normal minimum. Only the home-select modes and an over-min listener can
     * bring it to 0.
     */
    private int selCount = 1;
    /**
     * With Integer.MAX_VALUE the add button never reaches its cap until initCount or setMaxCount
     * lowers it.
     */
    private int maxCount = Integer.MAX_VALUE;
    private SelCountListener selCountListener;
    private FragmentManager fragmentManager;
    private OverMaxListener overMaxListener;
    private OverMinListener overMinListener;
    /**
     * Read from gcv_type with 1 as the default. Types 3 and 4 keep the reduce button and the field
     * hidden in the click and refresh logic.
     */
    private int type;
    /**
     * With homePackageSelect or homeSalesSelect set, the count may drop to 0 and the field is
     * hidden at 0.
     */
    private boolean homePackageSelect;
    private boolean homeSalesSelect;
    /**
     * Read from gcv_style. Only type 1 looks at it: a value of 2 swaps in the 6dp button
     * backgrounds.
     */
    private int style;
    private boolean homePackageDetail;

    public EditText getGoodNumCount() {
        return mGoodNumCount;
    }

    public GoodsCountView(Context context) {
        this(context, null);
    }

    public GoodsCountView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        //初始化属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GoodsCountView); //获取属性集合
        // style must be read before inflateByType runs, because case 1 checks it while inflating.
        type = typedArray.getInteger(R.styleable.GoodsCountView_gcv_type, 1);
        style = typedArray.getInteger(R.styleable.GoodsCountView_gcv_style, 1);
        typedArray.recycle();//释放资源

        inflateByType(type);
    }

    /**
     * 刷新数量显示
     */
    private void refreshCount() {
        // Applies only in the home-select modes. With a positive count, types other than 3 and 4
        // show the field and the reduce button. At 0 only the field is hidden, and the reduce
        // button keeps whatever visibility it had.
        if (homePackageSelect || homeSalesSelect) {
            if (selCount > 0) {
                if (3 != type && 4 != type) {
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
        String countStr = String.valueOf(selCount);
        mGoodNumCount.setText(countStr);
        // Puts the caret after the last digit, for example at position 2 for "12", so further
        // typing appends.
        mGoodNumCount.setSelection(mGoodNumCount.getText().length());
        notifySelCountChanged(selCount);
    }

    private void notifySelCountChanged(int selCount) {
        if (selCountListener != null) {
            selCountListener.onSelCountChanged(String.valueOf(selCount));
        }
    }

    private void bindClickListeners() {
        mGoodsNumReduce.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Above 1 the count decrements and the add button is re-enabled, since a home-mode
                // cap may have disabled it. At 1 or below the first match wins: an over-min
                // listener sets 0 and fires; a home-select mode hides the controls and sets 0;
                // otherwise a toast is shown and the count stays. For example, count 1 with an
                // over-min listener becomes 0 and the field then shows "0".
                if (selCount > 1) {
                    mGoodsNumAdd.setEnabled(true);
                    selCount--;
                } else if (overMinListener != null) {
                    selCount = 0;
                    overMinListener.onOverMin();
                } else if (homePackageSelect || homeSalesSelect) {
                    mGoodsNumReduce.setVisibility(INVISIBLE);
                    mGoodNumCount.setVisibility(INVISIBLE);
                    selCount = 0;
                } else {
                    ToastUtil.show("最少买1个啦~");
                }
                // Runs on every path, so the listener is notified even when the count did not
                // change.
                refreshCount();
            }
        });

        mGoodsNumAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 4 first makes the reduce button visible and then hides both views again, so
                // only types 1 and 2 are left with the reduce button shown after an add.
                if (3 != type) {
                    mGoodsNumReduce.setVisibility(VISIBLE);
                }
                if (4 == type) {
                    mGoodsNumReduce.setVisibility(INVISIBLE);
                    mGoodNumCount.setVisibility(INVISIBLE);
                }
                // At the cap the first match wins: the over-max listener, then disabling add in
                // the home modes, then a toast. For example, max 5 and count 5 leaves the count at
                // 5 and fires the listener.
                if (selCount < maxCount) {
                    selCount++;
                } else if (overMaxListener != null) {
                    overMaxListener.onOverMax();
                } else if (homePackageSelect || homePackageDetail || homeSalesSelect) {
                    mGoodsNumAdd.setEnabled(false);
                } else {
                    ToastUtil.show("超出库存啦~");
                }
                refreshCount();
            }
        });
        // bindClickListeners is re-run by the constructor, by each home flag setter and by both
        // count setters. setOnClickListener keeps a single listener, so the old handlers are
        // replaced, and this block re-applies the home-mode visibility for the current count.
        if (homePackageSelect || homeSalesSelect) {
            if (selCount == 0 || 3 == type || 4 == type) {
                mGoodsNumReduce.setVisibility(INVISIBLE);
                mGoodNumCount.setVisibility(INVISIBLE);
            } else {
                mGoodNumCount.setVisibility(VISIBLE);
                mGoodsNumReduce.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * inflate with this as the parent attaches the layout to this view. Types 2 and 3 share one
     * layout, and type 3 also hides the reduce button and the field. Type values outside 1 to 4
     * match no case, so nothing is inflated.
     */
    private void inflateByType(int type) {
        switch (type) {
            case 1:
                ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(R.layout.layout_good_count, this));
                if (style == 2) {
                    mGoodsNumReduce.setBackgroundResource(R.drawable.bg_good_count_reduce_6dp);
                    mGoodsNumAdd.setBackgroundResource(R.drawable.bg_good_count_add_6dp);
                }
                break;
            case 4:
                ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(R.layout.layout_good_count_home_sales, this));
                mGoodsNumReduce.setVisibility(INVISIBLE);
                mGoodNumCount.setVisibility(INVISIBLE);
                break;
            case 3:
                ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(R.layout.layout_good_count_home_package, this));
                mGoodsNumReduce.setVisibility(INVISIBLE);
                mGoodNumCount.setVisibility(INVISIBLE);
                break;
            case 2:
                ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(R.layout.layout_good_count_home_package, this));
                break;
        }
        bindClickListeners();
    }

    public String getSelCount() {
        return String.valueOf(selCount);
    }

    public void initCount(int selCount, int maxCount) {
        // The bounds are set before the count. The field text is written before the watcher
        // exists, so this initial setText does not pass through the watcher.
        setMaxCount(String.valueOf(maxCount));
        setSelCount(String.valueOf(selCount));
        setFocusable(true);
        mGoodNumCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text returns early, so clearing the field leaves selCount at its previous
                // value.
                if (!CheckUtil.hasText(s)) {
                    return;
                }
                String sel = s.toString();
                // selCount is updated without calling setText, which avoids feeding the change
                // back into this watcher. A typed value is taken as it is; the maxCount and
                // minimum checks live only in the button handlers.
                setOnlySelCount(sel);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // EditText编辑区域内容改变之后会执行该回调方法
                String content = editable.toString();
                if (!CheckUtil.isNotEmpty(content)) {
                    return;
                }
                // 限制值不为0的判断
                int typedCount = 0;
                try {
                     typedCount = Integer.valueOf(content);
                } catch (Exception ignored) {
                    typedCount = maxCount;
                }
                if (typedCount == 0) {
                    editable.clear();
                    editable.append("1");
                }
            }
        });
    }

    public void setMaxCount(String maxCount) {
        // Integer.valueOf throws NumberFormatException for non-numeric text, and it is not caught
        // here.
        this.maxCount = Integer.valueOf(maxCount);
    }

    public void setHomePackageSelect(boolean homePackageSelect) {
        // Rebinding re-runs the visibility block in bindClickListeners, so the flag takes effect
        // without a click.
        this.homePackageSelect = homePackageSelect;
        bindClickListeners();
    }

    public void setHomeSalesSelect(boolean homeSalesSelect) {
        this.homeSalesSelect = homeSalesSelect;
        bindClickListeners();
    }

    public void setHomePackageDetail(boolean homePackageDetail) {
        this.homePackageDetail = homePackageDetail;
        bindClickListeners();
    }

    /**
     * 可聚焦时直接输入数字，否则点击输入框弹出数量选择对话框
     * @param focusable 是否可聚焦
     */
    @Override
    public void setFocusable(boolean focusable) {
        // The inner field follows the same focus state as this layout.
        super.setFocusable(focusable);
        mGoodNumCount.setFocusable(focusable);
        // Focusable means direct typing with a numeric keyboard and the caret at the end.
        // Otherwise a tap on the field opens the count dialog.
        if (focusable) {
            mGoodNumCount.setInputType(InputType.TYPE_CLASS_NUMBER);
            mGoodNumCount.setSelection(mGoodNumCount.getText().length());
        } else {
            mGoodNumCount.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is seeded with the current count and maxCount and is shown with
                    // the fragmentManager field, so setManager has to have been called before the
                    // tap. A chosen count goes through refreshCount, and overflow is reported to
                    // the same over-max listener as the add button uses.
                    GoodCountDialogFragment goodCountDialogFragment = GoodCountDialogFragment.newInstance(selCount, maxCount);
                    goodCountDialogFragment.show(fragmentManager, "GoodCountDialogFragment");
                    goodCountDialogFragment.setCountListener(new GoodCountDialogFragment.OnCountSelectedListener() {
                        @Override
                        public void onCountSelected(int num) {
                            selCount = num;
                            refreshCount();
                        }
                    });
                    goodCountDialogFragment.setOverflowListener(overMaxListener);
                }
            });
        }
    }


    /**
     * 只更新选中数量，不改写输入框内容
     * @param sel 输入的数字
     */
    public void setOnlySelCount(String sel) {
        try {
            // Text that fails to parse, whether empty, non-numeric or beyond int range, shows a
            // toast and keeps the old count.
            int selInt = Integer.valueOf(sel);
            this.selCount = selInt;
            bindClickListeners();
        } catch (Exception e) {
            ToastUtil.show("请输入合理区间数值");
        }
    }

    public void setOnSelCountChangeListener(SelCountListener selCountListener) {
        this.selCountListener = selCountListener;
    }

    public void setManager(FragmentManager supportFragmentManager) {
        this.fragmentManager = supportFragmentManager;

    }

    public void setOverMaxCountListener(OverMaxListener overMaxListener) {
        this.overMaxListener = overMaxListener;
    }

    public interface OverMaxListener {
        void onOverMax();
    }

    public void setOverMinCountListener(OverMinListener overMinCountListener) {
        this.overMinListener = overMinCountListener;
    }

    public interface OverMinListener {
        void onOverMin();
    }

    public void setSelCount(String selCount) {
        try {
            // Unlike refreshCount, this writes the text but does not notify the SelCountListener.
            // Once the watcher is attached, the setText also reaches setOnlySelCount with the same
            // value.
            int selInt = Integer.valueOf(selCount);
            this.selCount = selInt;
            mGoodNumCount.setText(selCount);
            bindClickListeners();
        } catch (Exception e) {
            ToastUtil.show("请输入合理区间数值");
        }
    }

    public void setReduceEnable(boolean enable) {
        // The click handlers also toggle the add button's enabled state, so a value set from
        // outside can be changed again by a later reduce click.
        mGoodsNumReduce.setEnabled(enable);
    }

    public void setAddEnable(boolean enable) {
        mGoodsNumAdd.setEnabled(enable);
    }

    public interface SelCountListener {
        /**
         * Receives the count as a decimal string, for example "3".
         */
        void onSelCountChanged(String selCount);
    }
}
