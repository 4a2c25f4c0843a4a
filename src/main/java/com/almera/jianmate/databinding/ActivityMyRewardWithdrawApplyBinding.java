/*
 * Holds the reward withdraw screen's twelve views and its MyRewardWithdrawViewModel for a
 * generated subclass. The subclass finds the views, passes them to the constructor in declaration
 * order, and implements setViewModel. getViewModel reads back mViewModel, the single bindable
 * variable. Field names follow the mapping in the class comment rather than the view ids, so check
 * that mapping, not the name, to see which view a field holds.
 */
package com.almera.jianmate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.almera.jianmate.view.component.SpanTextView;
import com.almera.jianmate.viewmodel.person.MyRewardWithdrawViewModel;

/**
 * Base of the reward withdraw screen binding. Views by id: input_withdraw_layout
 * (inputWithdrawLayout), tip, password_label (withdrawRealName), toolbar, get_code
 * (withdrawApplyAmount), amount_text (withdrawWeichart), amount_label (withdrawClause), content
 * (withdrawConstraint), password_layout (withdrawApplyCheck), password_text (withdrawApplyConfirm),
 * can_withdraw (canWithdraw); tag binding_2 is pcode, the send-code button.
 */
public abstract class ActivityMyRewardWithdrawApplyBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout inputWithdrawLayout;
    @NonNull
    public final android.widget.LinearLayout tip;
    @NonNull
    public final android.widget.TextView withdrawRealName;
    @NonNull
    public final android.widget.TextView toolbar;
    /**
     * withdrawApplyAmount and withdrawConstraint are typed SpanTextView. The other ten fields are
     * platform or AndroidX widgets.
     */
    @NonNull
    public final SpanTextView withdrawApplyAmount;
    @NonNull
    public final android.widget.TextView withdrawWeichart;
    @NonNull
    public final android.widget.TextView pcode;
    @NonNull
    public final android.widget.TextView withdrawClause;
    @NonNull
    public final SpanTextView withdrawConstraint;
    @NonNull
    public final android.widget.TextView withdrawApplyCheck;
    @NonNull
    public final android.widget.TextView withdrawApplyConfirm;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout canWithdraw;
    @Bindable
    protected MyRewardWithdrawViewModel mViewModel;

    protected ActivityMyRewardWithdrawApplyBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.LinearLayout inputWithdrawLayout
        , android.widget.LinearLayout tip
        , android.widget.TextView withdrawRealName
        , android.widget.TextView toolbar
        , SpanTextView withdrawApplyAmount
        , android.widget.TextView withdrawWeichart
        , android.widget.TextView pcode
        , android.widget.TextView withdrawClause
        , SpanTextView withdrawConstraint
        , android.widget.TextView withdrawApplyCheck
        , android.widget.TextView withdrawApplyConfirm
        , androidx.constraintlayout.widget.ConstraintLayout canWithdraw
        ) {
        super(bindingComponent, root, localFieldCount);
        this.inputWithdrawLayout = inputWithdrawLayout;
        this.tip = tip;
        this.withdrawRealName = withdrawRealName;
        this.toolbar = toolbar;
        this.withdrawApplyAmount = withdrawApplyAmount;
        this.withdrawWeichart = withdrawWeichart;
        this.pcode = pcode;
        this.withdrawClause = withdrawClause;
        this.withdrawConstraint = withdrawConstraint;
        this.withdrawApplyCheck = withdrawApplyCheck;
        this.withdrawApplyConfirm = withdrawApplyConfirm;
        this.canWithdraw = canWithdraw;
    }

    public abstract void setViewModel(@Nullable MyRewardWithdrawViewModel viewModel);

    /**
     * Returns whatever mViewModel currently holds, which is null before any model has been
     * assigned.
     */
    @Nullable
    public MyRewardWithdrawViewModel getViewModel() {
        return mViewModel;
    }
}
