/*
 * Binds the template-list screen to a TemplateListViewModel and a click handler. Setters and
 * observed-field callbacks set bits in mDirtyFlags under synchronized(this) and request a rebind;
 * executeBindings takes those bits, reads the view model's emptyFlag and vipFlag, registers
 * observers on them in slots 0 and 1, and sets the visibility of the VIP banner, result list, tabs
 * and pager. Clicks on the search view and the VIP banner return through onClick to whichever
 * handler is current.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.evsavel.ppttemplate.R;

import adapters.BindingAdapters;
import home.TemplateListActivity;
import viewmodel.TemplateListViewModel;

public class TemplateMainBinding extends TemplateListBinding implements callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 6 to 8 are views found only by ID; slots 0 to 5 come from the layout's tagged
        // views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.v_status_bar, 6);
        sViewsWithIds.put(R.id.iv_title, 7);
        sViewsWithIds.put(R.id.iv_empty, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout layoutTop;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout layoutVip;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mOnClickListener2;
    @Nullable
    private final android.view.View.OnClickListener mOnClickListener1;

    public TemplateMainBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private TemplateMainBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 2 matches the two observer slots: 0 for emptyFlag and 1 for
        // vipFlag.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (androidx.appcompat.widget.SearchView) bindings[1]
            , (com.google.android.material.tabs.TabLayout) bindings[3]
            , (android.view.View) bindings[6]
            , (androidx.viewpager2.widget.ViewPager2) bindings[4]
            );
        this.layoutTop = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.layoutTop.setTag(null);
        this.layoutVip = (androidx.constraintlayout.widget.ConstraintLayout) bindings[5];
        this.layoutVip.setTag(null);
        this.resultList.setTag(null);
        this.searchView.setTag(null);
        this.tabLayout.setTag(null);
        this.pager.setTag(null);
        setRootTag(root);
        // listeners
        mOnClickListener2 = new callback.OnClickListener(this, 2);
        mOnClickListener1 = new callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (DataBindingIds.viewModel == variableId) {
            setViewModel((TemplateListViewModel) variable);
        } else if (DataBindingIds.presenter == variableId) {
            setHandler((TemplateListActivity.TemplateListHandler) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setHandler(@Nullable TemplateListActivity.TemplateListHandler handler) {
        this.mHandler = handler;
        synchronized(this) {
            // Bit 0x8 marks the handler; no branch in executeBindings reads it, because onClick
            // reads mHandler when a click arrives.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(DataBindingIds.presenter);
        super.requestRebind();
    }

    public void setViewModel(@Nullable TemplateListViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // Bit 0x4 lies inside masks 0x17 and 0x15, so the next pass rereads both flags and
            // moves their observers onto the new model.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(DataBindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int bindingLocalizedId, @NonNull Object object, int bindingModelLocalizedId) {
        // The localized ID is the slot passed to updateRegistration, so 0 means emptyFlag and 1
        // means vipFlag.
        switch (bindingLocalizedId) {
        case 0 :
            return onChangeViewModelEmptyFlag((androidx.databinding.ObservableField) object, bindingModelLocalizedId);
        case 1 :
            return onChangeViewModelVipFlag((androidx.databinding.ObservableField) object, bindingModelLocalizedId);
        }
        return false;
    }
    private boolean onChangeViewModelEmptyFlag(androidx.databinding.ObservableField viewModelEmptyFlag, int bindingModelLocalizedId) {
        switch (bindingModelLocalizedId) {
        // Only a whole-value change, reported as DataBindingIds.all, sets bit 0x1; returning true
        // asks the base class to rebind, while any other property ID returns false and changes
        // nothing.
        case DataBindingIds.all: {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
    }
        return false;
    }
    private boolean onChangeViewModelVipFlag(androidx.databinding.ObservableField viewModelVipFlag, int bindingModelLocalizedId) {
        switch (bindingModelLocalizedId) {
        case DataBindingIds.all: {
            synchronized(this) {
                // Bit 0x2 is in mask 0x17 but not 0x15, so a vipFlag change alone recomputes list
                // and pager visibility without touching the VIP banner.
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
    }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 falls inside every mask checked in executeBindings, so one pass recomputes
                // every visibility, attaches both listeners and applies the search view
                // background.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TemplateListViewModel viewModel = mViewModel;
        // Bits: 0x1 emptyFlag, 0x2 vipFlag, 0x4 view model, 0x10 full refresh; 0x17 covers all but
        // the handler bit, and 0x15 leaves out vipFlag.
        long viewModelDirtyFlags = dirtyFlags & 0x17L;
        boolean resultListVisible = false;
        Boolean viewModelEmptyFlagGet;
        boolean viewModelNotVip;
        boolean viewModelVip;
        ObservableField viewModelEmptyFlag;
        boolean viewModelEmpty;
        if (viewModelDirtyFlags != 0) {
            if ((dirtyFlags & 0x15L) != 0) {
                // read viewModel.emptyFlag
                if (viewModel != null) {
                    viewModelEmptyFlag = viewModel.emptyFlag;
                } else {
                    viewModelEmptyFlag = null;
                }
                // Registering with a null field still drops the observer held on the previous
                // model, so a replaced or cleared model stops triggering rebinds.
                updateRegistration(0, viewModelEmptyFlag);
                if (viewModelEmptyFlag != null) {
                    viewModelEmptyFlagGet = (Boolean) viewModelEmptyFlag.get();
                } else {
                    viewModelEmptyFlagGet = null;
                }
                // safeUnbox maps a null Boolean to false, so a missing view model or an unset flag
                // reads as not empty.
                viewModelEmpty = safeUnbox(viewModelEmptyFlagGet);
            } else {
                viewModelEmpty = false;
                viewModelEmptyFlag = null;
                viewModelEmptyFlagGet = null;
            }
            // read viewModel.vipFlag
            ObservableField viewModelVipFlag;
            if (viewModel != null) {
                viewModelVipFlag = viewModel.vipFlag;
            } else {
                viewModelVipFlag = null;
            }
            updateRegistration(1, viewModelVipFlag);
            viewModelVip = safeUnbox(viewModelVipFlag != null ? (Boolean) viewModelVipFlag.get() : null);
            if (viewModelDirtyFlags != 0) {
                // Bit 0x20 is set when not VIP and 0x80 (below) when VIP, so one of them is always
                // set here and the 0xa0 block that computes viewModelNotEmpty runs on every pass
                // where viewModelDirtyFlags is nonzero.
                dirtyFlags |= viewModelVip ? 0x40L : 0x20L;
            }
            viewModelNotVip = !viewModelVip;
            if ((dirtyFlags & 0x17L) != 0) {
                dirtyFlags |= viewModelNotVip ? 0x100L : 0x80L;
            }
        } else {
            viewModelNotVip = false;
            viewModelVip = false;
            viewModelEmpty = false;
            viewModelEmptyFlag = null;
            viewModelEmptyFlagGet = null;
        }
        boolean viewModelNotEmpty;
        // Rereads emptyFlag because the first block skips it when only vipFlag changed (bit 0x2);
        // with no view model the earlier value, or null, is kept.
        if ((dirtyFlags & 0xa0L) != 0) {
            // read viewModel.emptyFlag again for the visibility branches
            if (viewModel != null) {
                viewModelEmptyFlag = viewModel.emptyFlag;
            }
            updateRegistration(0, viewModelEmptyFlag);
            viewModelEmpty = safeUnbox(viewModelEmptyFlag != null ? (Boolean) viewModelEmptyFlag.get() : viewModelEmptyFlagGet);
            viewModelNotEmpty = !viewModelEmpty;
        } else {
            viewModelNotEmpty = false;
        }
        long listDirtyFlags = 0x17L & dirtyFlags;
        boolean pagerVisible;
        if (listDirtyFlags != 0) {
            // Worked cases: VIP with empty true gives pager shown and result list hidden; not VIP
            // with empty true gives pager hidden and result list shown; with empty false both are
            // shown.
            pagerVisible = viewModelVip ? true : viewModelNotEmpty;
            resultListVisible = !viewModelNotVip ? viewModelNotEmpty : true;
        } else {
            pagerVisible = false;
        }
        if ((dirtyFlags & 0x15L) != 0) {
            // The VIP banner's visibility follows emptyFlag and is updated only when bit 0x1, 0x4
            // or 0x10 is set.
            BindingAdapters.setVisible(this.layoutVip, viewModelEmpty);
        }
        // Listeners and the background depend on nothing observable, so they are applied only on a
        // full refresh.
        if ((dirtyFlags & 0x10L) != 0) {
            this.layoutVip.setOnClickListener(mOnClickListener2);
            this.searchView.setOnClickListener(mOnClickListener1);
            BindingAdapters.setShapeBackground(this.searchView, 0, -1, 0, 0.0F, 0.0F, 0.0F, 20.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0, null, null,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0, null,
                    null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0,
                    null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null,
                    null, null, null, null);
        }
        if (listDirtyFlags != 0) {
            BindingAdapters.setVisible(this.resultList, resultListVisible);
            BindingAdapters.setVisible(this.tabLayout, pagerVisible);
            BindingAdapters.setVisible(this.pager, pagerVisible);
        }
    }

    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // handler
        TemplateListActivity.TemplateListHandler handler = mHandler;
        // handler != null
        boolean handlerJavaLangObjectNull = false;

        // Reading mHandler once keeps the null check and the call on the same object; with no
        // handler set, clicks are ignored.
        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {
            switch(sourceId) {
                case 1: {
                    handler.onSearchClick();
                    break;
                }
                case 2: {
                    handler.onVipClick();
                    break;
                }
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
