/*
 * Connects a template-picking screen's five clickable views to a SelectTemplateHandler. The
 * constructor maps fifteen view slots, keeps the root and the create text locally, and builds one
 * listener per source id 1–5. invalidateAll sets bit 0x4, and the next executeBindings attaches
 * those listeners. setHandler only swaps the handler that onClick reads on each click.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evsavel.ppttemplate.R;
import com.evsavel.ppttemplate.ui.SelectTemplateActivity;

import viewmodel.SelectTemplateViewModel;

public class SelectTemplateBindingImpl extends SelectTemplateBinding implements callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Puts layout ids into slots 6–14; slot 0 (the root) and slots 1–5 are found by mapBindings
     * through binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 6);
        sViewsWithIds.put(R.id.iv_more, 7);
        sViewsWithIds.put(R.id.et_search, 8);
        sViewsWithIds.put(R.id.rv_theme, 9);
        sViewsWithIds.put(R.id.tab_layout, 10);
        sViewsWithIds.put(R.id.view_pager, 11);
        sViewsWithIds.put(R.id.fl_container, 12);
        sViewsWithIds.put(R.id.rv_search, 13);
        sViewsWithIds.put(R.id.v_line, 14);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout layoutRoot;
    @NonNull
    private final android.widget.TextView createText;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mOnClickListener1;
    @Nullable
    private final android.view.View.OnClickListener mOnClickListener2;
    @Nullable
    private final android.view.View.OnClickListener mOnClickListener3;
    @Nullable
    private final android.view.View.OnClickListener mOnClickListener4;
    @Nullable
    private final android.view.View.OnClickListener mOnClickListener5;

    public SelectTemplateBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated root and returns fifteen slots, indexed as the id table
        // and the tags dictate.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private SelectTemplateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base class receives the slots in its own parameter order. Slot 5 is not passed to it
        // and is kept here as createText.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (android.widget.EditText) bindings[8]
            , (android.widget.FrameLayout) bindings[12]
            , (com.google.android.material.tabs.TabLayout) bindings[10]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[14]
            , (androidx.viewpager2.widget.ViewPager2) bindings[11]
            );
        this.layoutRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clearing the binding tags leaves the views' tags free once mapping is done.
        this.layoutRoot.setTag(null);
        this.backIcon.setTag(null);
        this.searchIcon.setTag(null);
        this.clearIcon.setTag(null);
        this.cancelText.setTag(null);
        this.createText = (android.widget.TextView) bindings[5];
        this.createText.setTag(null);
        setRootTag(root);
        // listeners
        mOnClickListener1 = new callback.OnClickListener(this, 1);
        mOnClickListener2 = new callback.OnClickListener(this, 2);
        mOnClickListener3 = new callback.OnClickListener(this, 3);
        mOnClickListener4 = new callback.OnClickListener(this, 4);
        mOnClickListener5 = new callback.OnClickListener(this, 5);
        // This runs after the mDirtyFlags initializer, because instance initializers run right
        // after super(...) returns, wherever the field is declared. The all-ones value therefore
        // becomes 0x4 here.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True until executeBindings takes and clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Both known ids go through their setters; any other id reports false.
        if (DataBindingIds.viewModel == variableId) {
            setViewModel((SelectTemplateViewModel) variable);
        } else if (DataBindingIds.presenter == variableId) {
            setHandler((SelectTemplateActivity.SelectTemplateHandler) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Sets bit 0x2, notifies observers of the presenter property and requests a rebind.
     * executeBindings acts only on 0x4, so that pass reattaches nothing. The new handler is still
     * used because onClick reads mHandler on each click, and null makes later clicks do nothing.
     */
    public void setHandler(@Nullable SelectTemplateActivity.SelectTemplateHandler handler) {
        this.mHandler = handler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(DataBindingIds.presenter);
        super.requestRebind();
    }

    /**
     * Only stored, with no dirty bit, since no binding step reads the view model.
     */
    public void setViewModel(@Nullable SelectTemplateViewModel viewModel) {
        this.mViewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(int bindingLocalizedId, @NonNull Object object, int bindingModelLocalizedId) {
        // No observable fields are registered, so nothing ever triggers a rebind from here.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces every pending bit, including a 0x2 from setHandler, with 0x4. That is
                // the bit that makes executeBindings reattach all listeners.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags in one locked step lets a concurrent invalidateAll request
        // a fresh pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Flags holding only 0x2, as after setHandler alone, skip this block.
        if ((dirtyFlags & 0x4L) != 0) {
            this.backIcon.setOnClickListener(mOnClickListener1);
            this.searchIcon.setOnClickListener(mOnClickListener2);
            this.clearIcon.setOnClickListener(mOnClickListener3);
            this.cancelText.setOnClickListener(mOnClickListener4);
            this.createText.setOnClickListener(mOnClickListener5);
        }
    }

    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // A local copy keeps one handler for the whole click; a null handler ignores it.
        SelectTemplateActivity.SelectTemplateHandler handler = mHandler;
        if (handler != null) {
            // Ids map as follows: 1 backIcon to onBackClick, 2 searchIcon to onSearchClick, 3
            // clearIcon to onClearClick, 4 cancelText to onCancelClick, 5 createText to
            // onCreateClick.
            switch(sourceId) {
                case 1: {
                    handler.onBackClick();
                    break;
                }
                case 2: {
                    handler.onSearchClick();
                    break;
                }
                case 3: {
                    handler.onClearClick();
                    break;
                }
                case 4: {
                    handler.onCancelClick();
                    break;
                }
                case 5: {
                    handler.onCreateClick();
                    break;
                }
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
