/*
 * Binds a live-streaming panel layout to a LiveViewModel.LivePanelData object, nine click
 * listeners and three nested layout bindings. The setters and the observable callbacks only OR
 * bits into mDirtyFlags and request a rebind. executeBindings later reads and clears those bits,
 * recomputes only the values whose bits are set, and pushes them into the views and the nested
 * bindings. The paused ObservableBoolean inside the panel data is registered again on each bind.
 * Toggling it through onItemClick from moreImage therefore re-runs only the paused-dependent part.
 * Bit 0x8000000, set by invalidateAll, is part of every mask and forces a full rebind.
 */
package com.almera.jianmate.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.almera.jianmate.listener.PositionClickListener;
import com.almera.jianmate.model.response.BaseProduct;
import com.almera.jianmate.viewmodel.binding.ObservableBooleanToggler;
import com.almera.jianmate.viewmodel.binding.ViewBindingAdapters;
import com.almera.jianmate.viewmodel.live.LiveViewModel;

/**
 * Implementing PositionClickListener.Callback lets the listener attached to moreImage call back
 * into onItemClick on this object.
 */
public class ActivityLivePanelBindingImpl extends ActivityLivePanelBinding implements PositionClickListener.Callback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The bindings array has 33 slots: 0 to 25 hold laid-out views, 26 to 28 hold included
        // bindings, and 29 to 32 hold views found only by id.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(33);
        // The root at slot 0 includes the status layout, and that layout's binding is stored in
        // slot 28.
        sIncludes.setIncludes(0, 
            new String[] {"activity_live_status"},
            new int[] {28},
            new int[] {com.almera.jianmate.R.layout.activity_live_status});
        // contentLayout at slot 4 hosts two includes, whose bindings go to slots 26 and 27 in the
        // same order as the layout names.
        sIncludes.setIncludes(4, 
            new String[] {"activity_live_notice", "activity_live_popup_import_products"},
            new int[] {26, 27},
            new int[] {com.almera.jianmate.R.layout.activity_live_notice,
                com.almera.jianmate.R.layout.activity_live_popup_import_products});
        // These views receive no bound values; each is only given a slot (29 to 32) so the base
        // class can expose it.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.almera.jianmate.R.id.onlineText, 29);
        sViewsWithIds.put(com.almera.jianmate.R.id.watcherText, 30);
        sViewsWithIds.put(com.almera.jianmate.R.id.recyclerView, 31);
        sViewsWithIds.put(com.almera.jianmate.R.id.kvLayout, 32);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final android.widget.FrameLayout frameLayout;
    @NonNull
    private final android.widget.TextView labelText;
    @NonNull
    private final android.widget.TextView actionText;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout bottomLayout;
    @NonNull
    private final android.view.View coverMask;
    @NonNull
    private final android.widget.TextView priceText;
    @NonNull
    private final android.widget.TextView countText;
    // variables
    @Nullable
    private final android.view.View.OnClickListener clickCallback;

    /**
     * mapBindings walks the view tree once and fills a 33-entry array according to the two tables
     * above; the private constructor then casts each slot to its view type.
     */
    public ActivityLivePanelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }
    private ActivityLivePanelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the count of local observable fields, which matches ids 0 to 4 handled in
        // onFieldChange.
        super(bindingComponent, root, 5
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[22]
            , (androidx.recyclerview.widget.RecyclerView) bindings[31]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.ImageView) bindings[25]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[18]
            , (com.almera.jianmate.view.component.SmartImageView) bindings[2]
            , (com.almera.jianmate.view.component.ShapeImageView) bindings[6]
            , (android.widget.ImageView) bindings[19]
            , (com.kaisengao.likeview.like.KsgLikeView) bindings[32]
            , (android.widget.FrameLayout) bindings[9]
            , (android.view.View) bindings[24]
            , (android.widget.ImageView) bindings[17]
            , (com.almera.jianmate.databinding.ActivityLiveNoticeBinding) bindings[26]
            , (com.almera.jianmate.databinding.ActivityLiveStatusBinding) bindings[28]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (me.codeboy.android.aligntextview.AlignTextView) bindings[30]
            , (android.widget.ScrollView) bindings[12]
            , (android.widget.ImageView) bindings[21]
            , (com.almera.jianmate.databinding.ActivityLivePopupImportProductsBinding) bindings[27]
            , (android.widget.TextView) bindings[20]
            );
        // Data binding uses the tags as markers while mapping the views, and clearing them
        // afterwards leaves each view's tag free.
        this.actionLayout.setTag(null);
        this.enterText.setTag(null);
        this.closeImage.setTag(null);
        this.contentLayout.setTag(null);
        this.exitImage.setTag(null);
        this.shareImage.setTag(null);
        this.coverImage.setTag(null);
        this.avatarImage.setTag(null);
        this.likeImage.setTag(null);
        this.bottomFrame.setTag(null);
        this.dividerView.setTag(null);
        this.moreImage.setTag(null);
        this.backImage.setTag(null);
        this.noticeText.setTag(null);
        this.tipText.setTag(null);
        this.scrollContainer.setTag(null);
        this.cartImage.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.frameLayout = (android.widget.FrameLayout) bindings[1];
        // The base-class field roomInTip refers to the same FrameLayout that this class keeps
        // privately as frameLayout.
        this.roomInTip = this.frameLayout;
        this.frameLayout.setTag(null);
        this.labelText = (android.widget.TextView) bindings[10];
        this.labelText.setTag(null);
        this.actionText = (android.widget.TextView) bindings[16];
        this.actionText.setTag(null);
        this.bottomLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[23];
        // buyTip in the base class and bottomLayout here are the same view object.
        this.buyTip = this.bottomLayout;
        this.bottomLayout.setTag(null);
        this.coverMask = (android.view.View) bindings[3];
        this.coverMask.setTag(null);
        this.priceText = (android.widget.TextView) bindings[7];
        this.priceText.setTag(null);
        this.countText = (android.widget.TextView) bindings[8];
        this.countText.setTag(null);
        this.badgeText.setTag(null);
        setRootTag(root);
        // listeners
        clickCallback = new PositionClickListener(this, 1);
        // Marks everything dirty so that the first bind writes every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the all bit is set, because every mask in executeBindings includes
                // 0x8000000. Assigning instead of OR-ing drops individual bits that a full rebind
                // makes redundant.
                mDirtyFlags = 0x8000000L;
        }
        // Each include keeps its own dirty state, so each must be invalidated separately for a
        // full refresh.
        noticeBinding.invalidateAll();
        importProductsBinding.invalidateAll();
        statusBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Bindings are pending if this binding has any bit set or any of the three includes
        // reports pending work.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (noticeBinding.hasPendingBindings()) {
            return true;
        }
        if (importProductsBinding.hasPendingBindings()) {
            return true;
        }
        if (statusBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Dispatches on the variable id, for example 30 for panel data and 38 for the close
        // listener. It returns false for ids this layout does not declare, and the value is then
        // ignored.
        boolean variableSet = true;
        if (30 == variableId) {
            setPanelData((com.almera.jianmate.viewmodel.live.LiveViewModel.LivePanelData) variable);
        }
        else if (38 == variableId) {
            setCloseClickListener((android.view.View.OnClickListener) variable);
        }
        else if (47 == variableId) {
            setProductClickListener((android.view.View.OnClickListener) variable);
        }
        else if (39 == variableId) {
            setMoreClickListener((android.view.View.OnClickListener) variable);
        }
        else if (43 == variableId) {
            setShareClickListener((android.view.View.OnClickListener) variable);
        }
        else if (40 == variableId) {
            setLikeClickListener((android.view.View.OnClickListener) variable);
        }
        else if (42 == variableId) {
            setFollowClickListener((android.view.View.OnClickListener) variable);
        }
        else if (44 == variableId) {
            setBackClickListener((android.view.View.OnClickListener) variable);
        }
        else if (45 == variableId) {
            setNoticeClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPanelData(@Nullable LiveViewModel.LivePanelData panelData) {
        // Registers the new object as local field 1, replacing any previously observed panel data
        // so that its property changes stop reaching onPanelDataChanged.
        updateRegistration(1, panelData);
        this.mPanelData = panelData;
        synchronized(this) {
            // Bit 0x2 is in every panel-data mask in executeBindings, so a new object recomputes
            // every derived value.
            mDirtyFlags |= 0x2L;
        }
        // Notifies observers of this binding itself that the variable changed.
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    public void setCloseClickListener(@Nullable View.OnClickListener closeClickListener) {
        // Every listener setter follows the same pattern with its own bit: close 0x20, product
        // 0x40, more 0x80, share 0x100, like 0x200, follow 0x400, back 0x800 and notice 0x1000.
        this.mCloseClickListener = closeClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }

    @Override
    public void setMoreClickListener(@Nullable View.OnClickListener moreClickListener) {
        this.mMoreClickListener = moreClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Override
    public void setLikeClickListener(@Nullable View.OnClickListener likeClickListener) {
        this.mLikeClickListener = likeClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    public void setFollowClickListener(@Nullable View.OnClickListener followClickListener) {
        this.mFollowClickListener = followClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    @Override
    public void setShareClickListener(@Nullable View.OnClickListener shareClickListener) {
        this.mShareClickListener = shareClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }

    @Override
    public void setBackClickListener(@Nullable View.OnClickListener backClickListener) {
        this.mBackClickListener = backClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }

    @Override
    public void setNoticeClickListener(@Nullable View.OnClickListener noticeClickListener) {
        this.mNoticeClickListener = noticeClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    public void setProductClickListener(@Nullable View.OnClickListener productClickListener) {
        this.mProductClickListener = productClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Forwarding the owner to the includes makes their lifecycle-aware observation follow the
        // same lifecycle as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        noticeBinding.setLifecycleOwner(lifecycleOwner);
        importProductsBinding.setLifecycleOwner(lifecycleOwner);
        statusBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids are 0 for paused, 1 for panel data, 2 for status, 3 for notice and 4 for
        // import. A true return means a bit was recorded and the base class will schedule a
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onFlagChanged((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onPanelDataChanged((com.almera.jianmate.viewmodel.live.LiveViewModel.LivePanelData) object, fieldId);
            case 2 :
                return onStatusChanged((com.almera.jianmate.databinding.ActivityLiveStatusBinding) object, fieldId);
            case 3 :
                return onNoticeChanged((com.almera.jianmate.databinding.ActivityLiveNoticeBinding) object, fieldId);
            case 4 :
                return onImportChanged((com.almera.jianmate.databinding.ActivityLivePopupImportProductsBinding) object, fieldId);
        }
        return false;
    }
    private boolean onFlagChanged(androidx.databinding.ObservableBoolean FlagData, int fieldId) {
        // fieldId 0 means the observable as a whole changed. It sets 0x1, which falls inside the
        // paused mask 0x8000003.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onPanelDataChanged(com.almera.jianmate.viewmodel.live.LiveViewModel.LivePanelData PanelData, int fieldId) {
        // Each property id gets its own bit so that only the dependent values recompute. For
        // example, id 36 sets 0x8000, which falls only in mask 0x8008002, so only the three top
        // margins are redone. Id 0, a whole-object change, sets 0x2 and recomputes everything.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 33: {
                synchronized(this) {
                        mDirtyFlags |= 0x2000L;
                }
                return true;
            }
            case 1: {
                synchronized(this) {
                        mDirtyFlags |= 0x4000L;
                }
                return true;
            }
            case 36: {
                synchronized(this) {
                        mDirtyFlags |= 0x8000L;
                }
                return true;
            }
            case 4: {
                synchronized(this) {
                        mDirtyFlags |= 0x10000L;
                }
                return true;
            }
            case 37: {
                synchronized(this) {
                        mDirtyFlags |= 0x20000L;
                }
                return true;
            }
            case 48: {
                synchronized(this) {
                        mDirtyFlags |= 0x40000L;
                }
                return true;
            }
            case 26: {
                synchronized(this) {
                        mDirtyFlags |= 0x80000L;
                }
                return true;
            }
            case 27: {
                synchronized(this) {
                        mDirtyFlags |= 0x100000L;
                }
                return true;
            }
            case 2: {
                synchronized(this) {
                        mDirtyFlags |= 0x200000L;
                }
                return true;
            }
            case 49: {
                synchronized(this) {
                        mDirtyFlags |= 0x400000L;
                }
                return true;
            }
            case 24: {
                synchronized(this) {
                        mDirtyFlags |= 0x800000L;
                }
                return true;
            }
            case 32: {
                synchronized(this) {
                        mDirtyFlags |= 0x1000000L;
                }
                return true;
            }
            case 58: {
                synchronized(this) {
                        mDirtyFlags |= 0x2000000L;
                }
                return true;
            }
            case 34: {
                synchronized(this) {
                        mDirtyFlags |= 0x4000000L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * The includes report only whole-object changes (fieldId 0), which are recorded as 0x4, 0x8
     * and 0x10 for status, notice and import.
     */
    private boolean onStatusChanged(com.almera.jianmate.databinding.ActivityLiveStatusBinding Status, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onNoticeChanged(com.almera.jianmate.databinding.ActivityLiveNoticeBinding Notice, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onImportChanged(com.almera.jianmate.databinding.ActivityLivePopupImportProductsBinding Import, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock, so bits set by another thread during this
        // bind survive for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads every field once into locals, so a setter running mid-bind cannot mix old and new
        // values within one pass.
        LiveViewModel.LivePanelData panelData = mPanelData;
        View.OnClickListener closeClick = mCloseClickListener;
        View.OnClickListener productClick = mProductClickListener;
        View.OnClickListener moreClick = mMoreClickListener;
        View.OnClickListener shareClick = mShareClickListener;
        View.OnClickListener likeClick = mLikeClickListener;
        View.OnClickListener followClick = mFollowClickListener;
        View.OnClickListener backClick = mBackClickListener;
        View.OnClickListener noticeClick = mNoticeClickListener;
        String panelDataLabelText = null;
        int frameLayoutVisibility = 0;
        String panelDataAnchorName = null;
        int statusVisibility = 0;
        String panelDataViewNum = null;
        String panelDataLikeCountText = null;
        int coverImageVisibility = 0;
        BaseProduct.Product panelDataProduct = null;
        String panelDataNotice = null;
        int actionLayoutMarginTop = 0;
        int noticeMarginTop = 0;
        int bottomFrameMarginTop = 0;
        int shareImageVisibility = 0;
        String panelDataTip = null;
        int enterTextVisibility = 0;
        int bottomLayoutVisibility = 0;
        String panelDataAnchorFace = null;
        int panelDataPlaceholderRes = 0;
        Drawable moreImageDrawable = null;

        // The mask 0xfffe003 covers 0x1, 0x2, the property bits 0x2000 to 0x4000000 and the all
        // bit. If only listener bits are set, the whole panel-data block is skipped.
        if ((dirtyFlags & 0xfffe003L) != 0) {
            long pausedDirtyFlags = dirtyFlags & 0x8000003L;
            if (pausedDirtyFlags != 0) {
                // With null panel data, nothing is observed at slot 0 and paused is treated as
                // false.
                ObservableBoolean panelDataPaused = null;
                if (panelData != null) {
                    panelDataPaused = panelData.paused;
                }
                // Registering again on each bind stops observation of the paused observable of any
                // previous panel data.
                updateRegistration(0, panelDataPaused);
                boolean panelDataPausedBoolean = false;
                if (panelDataPaused != null) {
                    panelDataPausedBoolean = panelDataPaused.get();
                }
                if (pausedDirtyFlags != 0) {
                    if (panelDataPausedBoolean) {
                        dirtyFlags |= 0x80000000L;
                        dirtyFlags |= 0x200000000L;
                    }
                    else {
                        dirtyFlags |= 0x40000000L;
                        dirtyFlags |= 0x100000000L;
                    }
                }
                // When paused, the share image becomes visible and the close-style more icon is
                // chosen; otherwise the share image is gone and the regular icon is used.
                shareImageVisibility = panelDataPausedBoolean ? View.VISIBLE : View.GONE;
                moreImageDrawable = AppCompatResources.getDrawable(moreImage.getContext(),
                        panelDataPausedBoolean ? com.almera.jianmate.R.drawable.ic_live_more_close : com.almera.jianmate.R.drawable.ic_live_more);
            }
            // Each getter is guarded by its own property bit together with 0x2 and the all bit.
            // With null panel data, the value stays null.
            if ((dirtyFlags & 0x8100002L) != 0 && panelData != null) {
                panelDataTip = panelData.getTip();
            }
            if ((dirtyFlags & 0x8800002L) != 0 && panelData != null) {
                panelDataViewNum = panelData.getViewNum();
            }
            if ((dirtyFlags & 0x8010002L) != 0 && panelData != null) {
                panelDataAnchorFace = panelData.getAnchorFace();
                panelDataPlaceholderRes = panelData.placeholderRes;
            }
            if ((dirtyFlags & 0x8400002L) != 0 && panelData != null) {
                panelDataProduct = panelData.getProduct();
            }
            if ((dirtyFlags & 0x8200002L) != 0 && panelData != null) {
                panelDataNotice = panelData.getNotice();
            }
            // Margins are computed even with null panel data, starting from base 0, which gives
            // 20, 19 and 16. For example, a top margin of 30 gives 50 for the notice, 49 for the
            // bottom frame and divider, and 46 for the action layout.
            if ((dirtyFlags & 0x8008002L) != 0) {
                int panelDataTopMargin = 0;
                if (panelData != null) {
                    panelDataTopMargin = panelData.getTopMargin();
                }
                noticeMarginTop = panelDataTopMargin + 20;
                bottomFrameMarginTop = panelDataTopMargin + 19;
                actionLayoutMarginTop = panelDataTopMargin + 16;
            }
            if ((dirtyFlags & 0x8080002L) != 0) {
                String panelDataShowId = null;
                if (panelData != null) {
                    panelDataShowId = panelData.getShowId();
                }
                // Joins the label resource string, a colon and the show id into one string.
                panelDataLabelText = labelText.getResources().getString(com.almera.jianmate.R.string.live_id_label) + ":" + panelDataShowId;
            }
            long roomInDirtyFlags = dirtyFlags & 0x8002002L;
            if (roomInDirtyFlags != 0) {
                boolean panelDataRoomInVisible = false;
                if (panelData != null) {
                    panelDataRoomInVisible = panelData.isRoomInVisible();
                }
                if (roomInDirtyFlags != 0) {
                    dirtyFlags |= panelDataRoomInVisible ? 0x800000000L : 0x400000000L;
                }
                // Null panel data yields false here, so the frame becomes GONE.
                frameLayoutVisibility = panelDataRoomInVisible ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x8020002L) != 0 && panelData != null) {
                panelDataAnchorName = panelData.getAnchorName();
            }
            // Status visibility depends on bit 0x2000000 (property id 58) as well as 0x2 and the
            // all bit.
            long statusDirtyFlags = dirtyFlags & 0xa000002L;
            if (statusDirtyFlags != 0) {
                boolean panelDataStatusVisible = false;
                if (panelData != null) {
                    panelDataStatusVisible = panelData.isStatusVisible();
                }
                if (statusDirtyFlags != 0) {
                    dirtyFlags |= panelDataStatusVisible ? 0x8000000000L : 0x4000000000L;
                }
                statusVisibility = panelDataStatusVisible ? View.VISIBLE : View.GONE;
            }
            // The entered state uses bit 0x1000000 (property id 32) and drives only enterText.
            long enteredDirtyFlags = dirtyFlags & 0x9000002L;
            if (enteredDirtyFlags != 0) {
                boolean panelDataEntered = false;
                if (panelData != null) {
                    panelDataEntered = panelData.isEntered();
                }
                if (enteredDirtyFlags != 0) {
                    dirtyFlags |= panelDataEntered ? 0x20000000L : 0x10000000L;
                }
                enterTextVisibility = panelDataEntered ? View.VISIBLE : View.GONE;
            }
            // Bottom visibility uses bit 0x4000000 (property id 34) and drives the buyTip layout.
            long bottomDirtyFlags = dirtyFlags & 0xc000002L;
            if (bottomDirtyFlags != 0) {
                boolean panelDataBottomVisible = false;
                if (panelData != null) {
                    panelDataBottomVisible = panelData.isBottomVisible();
                }
                if (bottomDirtyFlags != 0) {
                    dirtyFlags |= panelDataBottomVisible ? 0x2000000000L : 0x1000000000L;
                }
                bottomLayoutVisibility = panelDataBottomVisible ? View.VISIBLE : View.GONE;
            }
            // Cover visibility uses bit 0x4000 (property id 1), and the same value is applied to
            // both coverImage and coverMask.
            long coverDirtyFlags = dirtyFlags & 0x8004002L;
            if (coverDirtyFlags != 0) {
                boolean panelDataCoverVisible = false;
                if (panelData != null) {
                    panelDataCoverVisible = panelData.isCoverVisible();
                }
                if (coverDirtyFlags != 0) {
                    dirtyFlags |= panelDataCoverVisible ? 0x20000000000L : 0x10000000000L;
                }
                coverImageVisibility = panelDataCoverVisible ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x8040002L) != 0) {
                // The like count is followed directly by the suffix string resource.
                panelDataLikeCountText = (panelData != null ? panelData.getLikeCount() : null)
                        + countText.getResources().getString(com.almera.jianmate.R.string.live_count_suffix);
            }
        }
        // Each listener mask pairs the setter's bit with the all bit, so listeners are also
        // applied again on a full rebind.
        long closeClickDirtyFlags = dirtyFlags & 0x8000020L;
        long productClickDirtyFlags = dirtyFlags & 0x8000040L;
        long moreClickDirtyFlags = dirtyFlags & 0x8000080L;
        long shareClickDirtyFlags = dirtyFlags & 0x8000100L;
        long likeClickDirtyFlags = dirtyFlags & 0x8000200L;
        long followClickDirtyFlags = dirtyFlags & 0x8000400L;
        long backClickDirtyFlags = dirtyFlags & 0x8000800L;
        long noticeClickDirtyFlags = dirtyFlags & 0x8001000L;
        // This uses the same mask as the margin computation, and the divider takes the same margin
        // as the bottom frame.
        if ((dirtyFlags & 0x8008002L) != 0) {
            ViewBindingAdapters.setMarginTop(this.actionLayout, actionLayoutMarginTop);
            ViewBindingAdapters.setMarginTop(this.bottomFrame, bottomFrameMarginTop);
            ViewBindingAdapters.setMarginTop(this.dividerView, bottomFrameMarginTop);
            ViewBindingAdapters.setMarginTop(this.noticeBinding.getRoot(), noticeMarginTop);
        }
        // Constant backgrounds and moreImage's clickCallback are applied only on a full rebind,
        // since nothing else changes them.
        if ((dirtyFlags & 0x8000000L) != 0) {
            ViewBindingAdapters.setBackgroundColorRadius(this.actionLayout, "#33000000", 100);
            this.moreImage.setOnClickListener(clickCallback);
            ViewBindingAdapters.setBackgroundColorRadius(this.scrollContainer, "#ffffff", 4);
            ViewBindingAdapters.setBackgroundColorRadius(this.badgeText, "#F81444", 9);
        }
        if ((dirtyFlags & 0x9000002L) != 0) {
            this.enterText.setVisibility(enterTextVisibility);
        }
        if (closeClickDirtyFlags != 0) {
            ViewBindingAdapters.setOnClickCommand(this.closeImage, closeClick);
            ViewBindingAdapters.setOnClickCommand(this.exitImage, closeClick);
        }
        if (noticeClickDirtyFlags != 0) {
            this.shareImage.setOnClickListener(noticeClick);
        }
        // The paused-dependent views update when the paused observable (0x1), the panel data (0x2)
        // or the all bit changes.
        if ((dirtyFlags & 0x8000003L) != 0) {
            this.shareImage.setVisibility(shareImageVisibility);
            ViewBindingAdapters.setImgSrc(this.moreImage, moreImageDrawable);
        }
        if ((dirtyFlags & 0x8004002L) != 0) {
            this.coverImage.setVisibility(coverImageVisibility);
            this.coverMask.setVisibility(coverImageVisibility);
        }
        if ((dirtyFlags & 0x8010002L) != 0) {
            // The same placeholder resource is passed for both the error image and the loading
            // image.
            ViewBindingAdapters.setImageUrlWithErrorAndLoading(this.avatarImage, panelDataAnchorFace, panelDataPlaceholderRes, panelDataPlaceholderRes);
        }
        if (likeClickDirtyFlags != 0) {
            this.likeImage.setOnClickListener(likeClick);
        }
        if (followClickDirtyFlags != 0) {
            // The follow listener is handed to the notice include, which applies it during its own
            // bind at the end of this method.
            this.noticeBinding.setClickListener(followClick);
        }
        if ((dirtyFlags & 0xa000002L) != 0) {
            this.statusBinding.getRoot().setVisibility(statusVisibility);
        }
        if (backClickDirtyFlags != 0) {
            ViewBindingAdapters.setOnClickCommand(this.backImage, backClick);
        }
        if ((dirtyFlags & 0x8200002L) != 0) {
            TextViewBindingAdapter.setText(this.noticeText, panelDataNotice);
        }
        if ((dirtyFlags & 0x8100002L) != 0) {
            TextViewBindingAdapter.setText(this.tipText, panelDataTip);
        }
        if (productClickDirtyFlags != 0) {
            this.cartImage.setOnClickListener(productClick);
        }
        if ((dirtyFlags & 0x8002002L) != 0) {
            this.frameLayout.setVisibility(frameLayoutVisibility);
        }
        if ((dirtyFlags & 0x8080002L) != 0) {
            TextViewBindingAdapter.setText(this.labelText, panelDataLabelText);
        }
        if (moreClickDirtyFlags != 0) {
            ViewBindingAdapters.setOnClickCommand(this.actionText, moreClick);
        }
        if ((dirtyFlags & 0xc000002L) != 0) {
            this.bottomLayout.setVisibility(bottomLayoutVisibility);
        }
        if ((dirtyFlags & 0x8020002L) != 0) {
            TextViewBindingAdapter.setText(this.priceText, panelDataAnchorName);
        }
        if ((dirtyFlags & 0x8040002L) != 0) {
            TextViewBindingAdapter.setText(this.countText, panelDataLikeCountText);
        }
        if (shareClickDirtyFlags != 0) {
            this.importProductsBinding.setClickListener(shareClick);
        }
        if ((dirtyFlags & 0x8400002L) != 0) {
            this.importProductsBinding.setProduct(panelDataProduct);
        }
        if ((dirtyFlags & 0x8800002L) != 0) {
            TextViewBindingAdapter.setText(this.badgeText, panelDataViewNum);
        }
        // Nested bindings run last, so values handed to them during this pass, such as listeners
        // and the product, reach their views in the same pass.
        executeBindingsOn(noticeBinding);
        executeBindingsOn(importProductsBinding);
        executeBindingsOn(statusBinding);
    }

    // toggles the paused state when the play/pause image is clicked
    @Override
    public final void onItemClick(int position, android.view.View view) {
        // Reads panel data once and checks it for null before toggling. Flipping paused fires
        // onFlagChanged, which sets bit 0x1 and rebinds the more icon and share visibility.
        com.almera.jianmate.viewmodel.live.LiveViewModel.LivePanelData panelData = mPanelData;
        boolean panelDataJavaLangObjectNull = false;
        panelDataJavaLangObjectNull = (panelData) != (null);
        if (panelDataJavaLangObjectNull) {
            ObservableBooleanToggler.toggle(panelData.paused);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
