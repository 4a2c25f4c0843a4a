/*
 * Binds a coupon popup to a LiveViewModel: the view model's coupon LiveData fills two text views
 * and its onClaimClick listener goes on the claim view. Setting the view model sets bit 0x2, a new
 * coupon value sets bit 0x1 through the LiveData registration, and invalidateAll sets 0x4.
 * executeBindings clears the flags under the lock and reapplies the parts whose mask matches, with
 * the two backgrounds painted only on the first pass.
 */
package com.almera.jianmate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.almera.jianmate.R;

public class ActivityLivePopupCouponBindingImpl extends ActivityLivePopupCouponBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // header_icon and layout_close carry no bindings but are looked up by id, landing at
        // bindings indexes 5 and 6 so the base class can hold them.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.header_icon, 5);
        sViewsWithIds.put(R.id.layout_close, 6);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    public ActivityLivePopupCouponBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven views in all: indexes 0 to 4 are tagged for binding and 5 and 6 come from the id
        // table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityLivePopupCouponBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, used for the coupon LiveData.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        this.RootFrame.setTag(null);
        this.content.setTag(null);
        this.getCoupon.setTag(null);
        this.name.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 60 is known; any other id sets nothing and returns false.
        if (60 == variableId) {
            setViewModel((com.almera.jianmate.viewmodel.live.LiveViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.almera.jianmate.viewmodel.live.LiveViewModel ViewModel) {
        // The view model itself is not observed; only its coupon LiveData is registered, inside
        // executeBindings.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCouponData((androidx.lifecycle.MutableLiveData<com.almera.jianmate.model.response.user.Coupon.CouponBean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCouponData(androidx.lifecycle.MutableLiveData<com.almera.jianmate.model.response.user.Coupon.CouponBean> ViewModelCouponData, int fieldId) {
        // fieldId 0 means the LiveData's value changed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.almera.jianmate.viewmodel.live.LiveViewModel viewModel = mViewModel;
        java.lang.String textGetCouponTextBinding = null;
        android.view.View.OnClickListener viewModelOnClaimClick = null;
        com.almera.jianmate.model.response.user.Coupon.CouponBean viewModelCouponDataGetValue = null;
        java.lang.String nameStringBuilderDiscountGetResourcesGetStringR0String1 = null;
        androidx.lifecycle.LiveData<com.almera.jianmate.model.response.user.Coupon.CouponBean> viewModelCouponData = null;

        // 0x7 matches any bit, so both texts are recomputed whether the view model, the coupon
        // value or the first pass is pending.
        if ((dirtyFlags & 0x7L) != 0) {
                    // read viewModel != null
                    boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                    // read viewModel != null ? viewModel.onClaimClick : null
                    android.view.View.OnClickListener viewModelOnClaimClickViewModelNullViewModelOnClaimClickNull = null;
                // The listener is read only when the view model changed or on the first pass;
                // after a coupon-only change (0x1) it stays null, and the setter below is then
                // skipped by its own 0x6 mask.
                if ((dirtyFlags & 0x6L) != 0) {
                        if (viewModelJavaLangObjectNull) {
                            viewModelOnClaimClickViewModelNullViewModelOnClaimClickNull = viewModel.onClaimClick;
                        }
                }

                // Registered again on every pass, so slot 0 follows the coupon LiveData of
                // whichever view model is current.
                viewModelCouponData = ((viewModel != null) ? viewModel.coupon : null);
                updateLiveDataRegistration(0, viewModelCouponData);

                if (viewModelCouponData != null) {
                    // read viewModel.coupon.getValue()
                    viewModelCouponDataGetValue = viewModelCouponData.getValue();
                }

                // read Coupon.CouponBean.getShopCoupon(viewModel.coupon.getValue())
                textGetCouponTextBinding = com.almera.jianmate.model.response.user.Coupon.CouponBean.getShopCoupon(viewModelCouponDataGetValue);
                // read viewModel.coupon.getValue().discount
                java.lang.String viewModelCouponDataGetValueDiscount = null;
                if (viewModelCouponDataGetValue != null) {
                    viewModelCouponDataGetValueDiscount = viewModelCouponDataGetValue.discount;
                }
                // The name text is the prefix string resource followed directly by the coupon's
                // discount.
                nameStringBuilderDiscountGetResourcesGetStringR0String1 = this.name.getResources().getString(R.string.coupon_discount_prefix) + viewModelCouponDataGetValueDiscount;

                    viewModelOnClaimClick = viewModelOnClaimClickViewModelNullViewModelOnClaimClickNull;
        }
        if ((dirtyFlags & 0x7L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.content, textGetCouponTextBinding);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, nameStringBuilderDiscountGetResourcesGetStringR0String1);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.getCoupon.setOnClickListener(viewModelOnClaimClick);
        }
        // First pass only: fixed background colours with radius 4 for the claim view and the inner
        // ConstraintLayout.
        if ((dirtyFlags & 0x4L) != 0) {
            com.almera.jianmate.viewmodel.binding.ViewBindingAdapters.setBackgroundColorRadius(this.getCoupon, "#F81444", 4);
            com.almera.jianmate.viewmodel.binding.ViewBindingAdapters.setBackgroundColorRadius(this.mboundView1, "#ffffff", 4);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.coupon
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
