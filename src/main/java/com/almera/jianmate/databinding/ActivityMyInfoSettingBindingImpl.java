/*
 * Drives the profile settings screen from a MyInfoSettingViewModel. An avatar image and the text
 * beside it share one click listener. An included editable row takes the name field, the filters
 * and the editor listener, and an included text row shows the phone field. Each observable the
 * screen reads has its own dirty bit, so a change in one ObservableField redraws only the views
 * that depend on it. Invalidation, pending checks, the lifecycle owner and the end of each pass
 * all cascade to the two included bindings.
 */
package com.almera.jianmate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.almera.jianmate.R;

public class ActivityMyInfoSettingBindingImpl extends ActivityMyInfoSettingBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Six binding slots. The two included rows sit inside view slot 1 and take slots 4 and 5,
        // and their layout names and resource ids are listed in that same order.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(1, 
            new String[] {"common_layout_item_key_with_clear_edit", "common_layout_item_key_with_text"},
            new int[] {4, 5},
            new int[] {R.layout.common_layout_item_key_with_clear_edit,
                R.layout.common_layout_item_key_with_text});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final com.almera.jianmate.view.component.ShapeImageView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;

    public ActivityMyInfoSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills all six slots, creating the included bindings at 4 and 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityMyInfoSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five local observable fields are reserved, matching cases 0 to 4 in onFieldChange.
        super(bindingComponent, root, 5
            , (com.almera.jianmate.databinding.CommonLayoutItemKeyWithClearEditBinding) bindings[4]
            , (com.almera.jianmate.databinding.CommonLayoutItemKeyWithTextBinding) bindings[5]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.almera.jianmate.view.component.ShapeImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is the full-redraw bit and the only bit that reapplies the fixed row
                // styling.
                mDirtyFlags = 0x40L;
        }
        // The included rows keep their own flags, so they must be invalidated too, or their values
        // would not be recomputed.
        keyWithClearEdit.invalidateAll();
        keyWithText.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either included row counts as pending here, even when this binding's own
        // flags are clear.
        if (keyWithClearEdit.hasPendingBindings()) {
            return true;
        }
        if (keyWithText.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 60 is the id also passed to notifyPropertyChanged in setViewModel; any other id returns
        // false.
        if (60 == variableId) {
            setViewModel((com.almera.jianmate.viewmodel.person.MyInfoSettingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.almera.jianmate.viewmodel.person.MyInfoSettingViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x20 marks a new view model. Every value read from the model sits under a mask that
            // contains 0x20, so all of them are read again.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarding the owner lets the included rows observe lifecycle-aware data with the same
        // owner as this binding.
        keyWithClearEdit.setLifecycleOwner(lifecycleOwner);
        keyWithText.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids 0 and 1 are the included bindings, and 2 to 4 are the name, phone and face
        // fields registered in executeBindings. Each handler returns true only when it has set a
        // dirty bit.
        switch (localFieldId) {
            case 0 :
                return onKeyWithTextChanged((com.almera.jianmate.databinding.CommonLayoutItemKeyWithTextBinding) object, fieldId);
            case 1 :
                return onClearEditChanged((com.almera.jianmate.databinding.CommonLayoutItemKeyWithClearEditBinding) object, fieldId);
            case 2 :
                return onField2Changed((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onField3Changed((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onField4Changed((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onClearEditChanged(com.almera.jianmate.databinding.CommonLayoutItemKeyWithClearEditBinding ClearEdit, int fieldId) {
        // Only field id 0, a change reported for the whole object, sets a bit. Other ids return
        // false and cause no rebind; the four handlers below follow the same rule.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onKeyWithTextChanged(com.almera.jianmate.databinding.CommonLayoutItemKeyWithTextBinding KeyWithText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onField4Changed(androidx.databinding.ObservableField<java.lang.String> Field, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onField2Changed(androidx.databinding.ObservableField<java.lang.String> Field, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onField3Changed(androidx.databinding.ObservableField<java.lang.String> Field, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Bits: 0x1 text row, 0x2 clear-edit row, 0x4 name, 0x8 phone, 0x10 face, 0x20 view model,
        // 0x40 full redraw. Each mask joins a field's bit with 0x20 and 0x40. For example, 0x64 =
        // 0x40 | 0x20 | 0x4, so the name is read again on a full pass, on a new view model or on a
        // name change.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelPlaceholder = 0;
        java.lang.String viewModelInputValueGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelInputValue = null;
        android.text.InputFilter[] viewModelInputFilters = null;
        android.widget.TextView.OnEditorActionListener viewModelEditorActionListener = null;
        com.almera.jianmate.viewmodel.person.MyInfoSettingViewModel viewModel = mViewModel;
        androidx.databinding.ObservableField<java.lang.String> viewModelTextValue = null;
        android.view.View.OnClickListener viewModelImageClickListener = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelImageUrl = null;
        java.lang.String viewModelTextValueGet = null;
        java.lang.String viewModelImageUrlGet = null;

        if ((dirtyFlags & 0x64L) != 0) {



                // A null view model leaves every field null, the placeholder 0 and all the
                // listeners null.
                if (viewModel != null) {
                    // read viewModel.inputValue
                    viewModelInputValue = viewModel.name;
                }
                // Registers the current name field as local field 2, so its later changes come
                // back through onFieldChange as case 2 and set 0x4. This call runs even when the
                // field is null.
                updateRegistration(2, viewModelInputValue);


                if (viewModelInputValue != null) {
                    // read viewModel.inputValue.get()
                    viewModelInputValueGet = viewModelInputValue.get();
                }
        }
        if ((dirtyFlags & 0x68L) != 0) {



                if (viewModel != null) {
                    // read viewModel.textValue
                    viewModelTextValue = viewModel.phone;
                }
                updateRegistration(3, viewModelTextValue);


                if (viewModelTextValue != null) {
                    // read viewModel.textValue.get()
                    viewModelTextValueGet = viewModelTextValue.get();
                }
        }
        // hintRes is read under the face mask because it is used only as the avatar placeholder.
        if ((dirtyFlags & 0x70L) != 0) {



                if (viewModel != null) {
                    // read viewModel.placeholder
                    viewModelPlaceholder = viewModel.hintRes;
                    // read viewModel.imageUrl
                    viewModelImageUrl = viewModel.face;
                }
                updateRegistration(4, viewModelImageUrl);


                if (viewModelImageUrl != null) {
                    // read viewModel.imageUrl.get()
                    viewModelImageUrlGet = viewModelImageUrl.get();
                }
        }
        // The listeners and filters are plain fields, not observables, so only a full pass or a
        // new view model (0x60) refreshes them.
        if ((dirtyFlags & 0x60L) != 0) {



                if (viewModel != null) {
                    // read viewModel.imageClickListener
                    viewModelImageClickListener = viewModel.clickListener;
                    // read viewModel.inputFilters
                    viewModelInputFilters = viewModel.nameFilters;
                    // read viewModel.editorActionListener
                    viewModelEditorActionListener = viewModel.editorActionListener;
                }
        }
        if ((dirtyFlags & 0x60L) != 0) {

            // Tapping the avatar or the text next to it runs the same listener.
            this.mboundView2.setOnClickListener(viewModelImageClickListener);
            this.mboundView3.setOnClickListener(viewModelImageClickListener);
            this.keyWithClearEdit.setOnEditorActionListener(viewModelEditorActionListener);
            this.keyWithClearEdit.setInputFilters(viewModelInputFilters);
        }
        // Fixed styling for both rows. It is applied only on a full pass because none of it
        // depends on the view model.
        if ((dirtyFlags & 0x40L) != 0) {

            this.keyWithClearEdit.setBackgroundResource(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.bg_my_info_setting_item));
            this.keyWithClearEdit.setTextGravity(android.view.Gravity.CENTER_VERTICAL);
            this.keyWithClearEdit.setKeywordText(getRoot().getResources().getString(R.string.phone_label));
            this.keyWithClearEdit.setTextColor("#282A2C");
            this.keyWithClearEdit.setTextSize(14.0f);
            this.keyWithClearEdit.setVerticalEnable(true);
            this.keyWithClearEdit.setYEnable(true);
            this.keyWithClearEdit.setInputHint(getRoot().getResources().getString(R.string.nickname_hint));
            this.keyWithClearEdit.setInputPadding(0x10);
            this.keyWithClearEdit.setInputPaddingRight(34);
            this.keyWithClearEdit.setInputTextColor("#282A2C");
            this.keyWithClearEdit.setInputHintColor("#DADADA");
            this.keyWithClearEdit.setInputTextSize(14.0f);
            this.keyWithText.setBackground(androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.bg_my_info_setting_item));
            this.keyWithText.setTextGravity(android.view.Gravity.CENTER_VERTICAL);
            this.keyWithText.setText(getRoot().getResources().getString(R.string.nickname_label));
            this.keyWithText.setTextColor("#282A2C");
            this.keyWithText.setTextSize(14.0f);
            this.keyWithText.setInputPadding(0x14);
            this.keyWithText.setInputTextColor("#888888");
            this.keyWithText.valueView.setTextSize(14.0f);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            // The row receives the ObservableField itself rather than its current value.
            this.keyWithClearEdit.setInputText(viewModelInputValue);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            // The same hintRes is passed as both the error image and the loading image; with a
            // null view model it is 0.
            com.almera.jianmate.viewmodel.binding.ViewBindingAdapters.setImageUrlWithErrorAndLoading(this.mboundView2, viewModelImageUrlGet, viewModelPlaceholder, viewModelPlaceholder);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            this.keyWithText.setTextObservable(viewModelTextValue);
        }
        // The child bindings run last, after this pass has set their values, so they render what
        // was just assigned.
        executeBindingsOn(keyWithClearEdit);
        executeBindingsOn(keyWithText);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
