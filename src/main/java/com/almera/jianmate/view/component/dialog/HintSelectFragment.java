/*
 * Confirmation dialog with a message and two buttons. The message comes from the "message"
 * argument, which the caller must supply because the arguments are read directly. Cancel only
 * closes the dialog. Confirm broadcasts a BillSelectEB carrying true on the default EventBus and
 * then closes the dialog, so the answer reaches subscribers of that event rather than a listener
 * on this class.
 */
package com.almera.jianmate.view.component.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.almera.jianmate.R;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.model.eventbus.BillSelectEB;
import com.almera.jianmate.model.response.Result;

import org.greenrobot.eventbus.EventBus;

public class HintSelectFragment extends DialogFragment {

    private View rootView;
    private String message;
    private TextView messageView;
    private TextView confirmButton;
    private TextView cancelButton;

    private ApiRequest<Result> subscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Title removal and the transparent background are applied before inflation, because
        // requestWindowFeature has to come before the dialog's content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rootView = inflater.inflate(R.layout.dialog_hint_select, container, false);
        message = getArguments().getString("message");
        initViews();
        return rootView;
    }

    private void initViews() {
        messageView = (TextView) rootView.findViewById(R.id.tv_dia_hint_msg);
        confirmButton = (TextView) rootView.findViewById(R.id.tv_good_dialog_confirm);
        cancelButton = (TextView) rootView.findViewById(R.id.tv_good_dialog_cancel);

        messageView.setText(message);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HintSelectFragment.this.dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event is posted before dismiss(). Cancel emits nothing, so subscribers only
                // ever see the true value from this dialog.
                EventBus.getDefault().post(new BillSelectEB(true));
                HintSelectFragment.this.dismiss();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Width is the display width minus 56 raw pixels, not dp, so the side margin is a smaller
        // share of the screen on denser displays; the height already on the window is kept.
        getDialog().getWindow().setLayout(displayMetrics.widthPixels - 56, getDialog().getWindow().getAttributes().height);
    }
}
