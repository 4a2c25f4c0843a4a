/*
 * Bottom sheet that shows an amount and a confirm button. The caller supplies the amount through
 * setAmount and an optional OnConfirmListener before showing it. The amount is also written to and
 * read back from the saved state, so a recreated sheet still has it. Views are looked up in
 * onViewCreated and the price spans are built in onActivityCreated, which the framework calls
 * afterwards, so amountView and confirmButton are set by then.
 */
package com.almera.jianmate.view.component.dialog;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.almera.jianmate.R;
import com.almera.jianmate.view.component.SpanTextView;

public class BillPayFragment extends BottomSheetDialogFragment {

    private TextView hintView;
    private SpanTextView amountView;
    private TextView confirmButton;

    private String amount;
    private OnConfirmListener confirmListener;

    /**
     * The arguments bundle stays empty: the amount travels only through setAmount and the
     * saved-state bundle, so a caller must call setAmount on the returned instance.
     */
    public static BillPayFragment newInstance(){
        Bundle args = new Bundle();
        BillPayFragment fragment = new BillPayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Two spans are appended in order, a smaller currency prefix at size 20 and then the
        // amount at size 30, both bold and in orange_brown, so the view reads as the prefix
        // followed by the amount.
        SpanTextView.SpanBuilder priceLabel = amountView.newSpanBuilder("¥ ");
        priceLabel.absoluteSizeSpan(20, true);
        priceLabel.style(Typeface.BOLD);
        priceLabel.foregroundColor(getResources().getColor(R.color.orange_brown));
        priceLabel.appendToView();
        SpanTextView.SpanBuilder priceValue = amountView.newSpanBuilder(amount);
        priceValue.absoluteSizeSpan(30, true);
        priceValue.style(Typeface.BOLD);
        priceValue.foregroundColor(getResources().getColor(R.color.orange_brown));
        priceValue.appendToView();
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional; with none set, confirm only closes the sheet. When one
                // is set, it is called before dismiss().
                if (BillPayFragment.this.confirmListener != null) {
                    BillPayFragment.this.confirmListener.onConfirm();
                }
                BillPayFragment.this.dismiss();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a recreation passes a non-null bundle; on first creation, the value stored by
        // setAmount is kept.
        if (savedInstanceState != null) {
            amount = savedInstanceState.getString("amount");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("amount", amount);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_bill_pay, null);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hintView = (TextView) view.findViewById(R.id.tv_bill_pay_hint);
        amountView = (SpanTextView) view.findViewById(R.id.stv_bill_pay_amount);
        confirmButton = (TextView) view.findViewById(R.id.tv_bill_pay_confirm);
    }

    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public interface OnConfirmListener{
        void onConfirm();
    }
}
