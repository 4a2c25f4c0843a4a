/*
 * Dialog with a text input and a cancel button that closes it. On creation it reads the
 * almera_bi_id argument, passes it to bindBiId and schedules the soft keyboard. onStart then sets
 * the window width. The host activity is kept as a BaseActivity from onAttach.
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
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.almera.jianmate.R;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.view.activity.BaseActivity;

public class InputPhoneDialogFragment extends DialogFragment {

    private View rootView;
    private EditText phoneInput;
    private TextView confirmButton;
    private BaseActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host activity to extend BaseActivity; any other host throws
        // ClassCastException on attach.
        activity = (BaseActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        // Window features are set before inflation because requestWindowFeature must precede the
        // dialog's content being set.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rootView = inflater.inflate(R.layout.dialog_input_phone, container, false);
        initViews();
        return rootView;
    }

    private void initViews() {
        phoneInput = (EditText) rootView.findViewById(R.id.edt_input_phone);
        TextView cancelView = (TextView) rootView.findViewById(R.id.tv_good_dialog_cancel);
        confirmButton = (TextView) rootView.findViewById(R.id.tv_good_dialog_confirm);

        // Needs an arguments bundle. The "almera_bi_id" value may be null if that key is absent.
        String biId = getArguments().getString("almera_bi_id");
        // bindBiId receives the value exactly as it was read, null included.
        bindBiId(biId);

        showKeyboard(getContext());
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputPhoneDialogFragment.this.dismiss();
            }
        });
    }

    private void bindBiId(String almeraBiId) {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Width is the screen width minus 100 dp in pixels; the window's current height is kept.
        getDialog().getWindow().setLayout(DimenUtils.getScreenWidth() - DimenUtils.dpIntToPx(100), getDialog().getWindow().getAttributes().height);
    }

    /**
     * 显示软键盘
     */
    public void showKeyboard(final Context context) {
        (phoneInput).postDelayed(new Runnable() {
            @Override
            public void run() {
                // This runs 100 ms later through phoneInput's message queue, after initViews has
                // returned. The toggle shows the keyboard when it is hidden and hides it when it
                // is shown.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 100);
    }
}
