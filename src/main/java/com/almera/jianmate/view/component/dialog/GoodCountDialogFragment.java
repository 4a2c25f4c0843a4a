/*
 * Dialog for picking a goods quantity bounded by stock. newInstance stores the starting count and
 * the maximum in the arguments, and onCreateView reads them, hands them to the GoodsCountView and
 * wires the two buttons. It then focuses the count field and raises the soft keyboard. On confirm,
 * a count above the maximum goes to the optional OverMaxListener or to a toast, and any other
 * count closes the dialog and goes to the optional OnCountSelectedListener.
 */
package com.almera.jianmate.view.component.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.almera.jianmate.R;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.ToastUtil;
import com.almera.jianmate.view.component.GoodsCountView;

public class GoodCountDialogFragment extends DialogFragment {

    private View rootView;
    private GoodsCountView countView;
    private TextView cancelButton;
    private TextView confirmButton;

    private GoodsCountView.OverMaxListener overflowListener;
    private OnCountSelectedListener countListener;

    /**
     * The keys written here are the ones initViews reads, so the dialog must be created through
     * this method for its arguments to exist.
     */
    public static GoodCountDialogFragment newInstance(int selCount, int maxCount) {
        Bundle args = new Bundle();
        GoodCountDialogFragment fragment = new GoodCountDialogFragment();
        args.putInt("good_sel_count", selCount);
        args.putInt("good_max_count", maxCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title bar is dropped and the window background made transparent before the layout is
        // inflated; requestWindowFeature only takes effect before the dialog's content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rootView = inflater.inflate(R.layout.dialog_good_count, container, false);
        initViews();
        return rootView;
    }

    private void initViews() {
        countView = (GoodsCountView) rootView.findViewById(R.id.goods_count_view_au);
        cancelButton = (TextView) rootView.findViewById(R.id.tv_good_dialog_cancel);
        confirmButton = (TextView) rootView.findViewById(R.id.tv_good_dialog_confirm);
        int selCount = getArguments().getInt("good_sel_count");
        int maxCount = getArguments().getInt("good_max_count");
        bindActions(selCount, maxCount);
    }

    /**
     * maxCount is captured by the confirm listener, so the limit checked there is the one from the
     * arguments.
     */
    private void bindActions(final int selCount, final int maxCount) {
        countView.initCount(selCount, maxCount);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoodCountDialogFragment.this.dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count is read back from the view as text and parsed. Example with maxCount
                // 5: a view holding 7 calls onOverMax and closes the dialog, or, without that
                // listener, shows a toast and leaves the dialog open; a view holding 3 closes the
                // dialog and then reports 3.
                int count = Integer.parseInt(countView.getSelCount());
                if (count > maxCount) {
                    if (overflowListener != null) {
                        overflowListener.onOverMax();
                        GoodCountDialogFragment.this.dismiss();
                    } else {
                        ToastUtil.showToast("超出库存啦~");
                    }
                    return;
                }
                // Dismiss comes before the callback, so the listener runs after the dialog has
                // been asked to close.
                GoodCountDialogFragment.this.dismiss();
                if (countListener != null) {
                    countListener.onCountSelected(count);
                }
            }
        });
        showKeyboard(getContext());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Width is the screen width minus 100 dp converted to pixels; the height already set on
        // the window is kept.
        getDialog().getWindow().setLayout(DimenUtils.getScreenWidth() - DimenUtils.dpIntToPx(100), getDialog().getWindow().getAttributes().height);
    }

    /**
     * 显示软键盘
     */
    public void showKeyboard(final Context context) {
        // The count field takes focus first so that the keyboard opened below types into it.
        countView.getGoodNumCount().requestFocus();
        countView.getGoodNumCount().setFocusable(true);
        countView.getGoodNumCount().setFocusableInTouchMode(true);
        (countView).postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput shows the keyboard when it is hidden and hides it when it is
                // shown; the 100 ms post runs this after onCreateView has returned.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 100);
    }

    public void setCountListener(OnCountSelectedListener countListener) {
        this.countListener = countListener;
    }

    public void setOverflowListener(GoodsCountView.OverMaxListener overflowListener) {
        this.overflowListener = overflowListener;
    }

    public interface OnCountSelectedListener {
        void onCountSelected(int count);
    }
}
