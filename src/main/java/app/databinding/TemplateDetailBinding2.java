/*
 * Wires the template-detail screen's views to a click handler. Construction maps twelve view
 * slots, clears their binding tags, builds six listeners each tagged with a source number, and
 * calls invalidateAll; the first executeBindings pass then attaches those listeners to six views.
 * A click comes back through onClick, which reads the current handler and calls the method for
 * that source number. mDirtyFlags, guarded by synchronized(this), is the state that setters and
 * executeBindings share.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evsavel.ppttemplate.R;
import com.evsavel.ppttemplate.ui.TemplateDetailActivity;

import viewmodel.TemplateDetailViewModel;

public class TemplateDetailBinding2 extends TemplateDetailBinding implements callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views that have an ID but no binding expression get fixed slots 7 to 11 in the array
        // mapBindings returns; slots 0 to 6 come from the layout's tagged views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.v_status_bar, 7);
        sViewsWithIds.put(R.id.tv_title, 8);
        sViewsWithIds.put(R.id.rv_template, 9);
        sViewsWithIds.put(R.id.v_line, 10);
        sViewsWithIds.put(R.id.ll_bottom_bar, 11);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout layoutRoot;
    @NonNull
    private final android.widget.TextView priceText;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mOnClickListener6;
    @Nullable
    private final android.view.View.OnClickListener mOnClickListener4;
    @Nullable
    private final android.view.View.OnClickListener mOnClickListener1;
    @Nullable
    private final android.view.View.OnClickListener mOnClickListener2;
    @Nullable
    private final android.view.View.OnClickListener mOnClickListener5;
    @Nullable
    private final android.view.View.OnClickListener mOnClickListener3;

    public TemplateDetailBinding2(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns one entry per slot, 0 to 11, which the private constructor casts and
        // hands to the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private TemplateDetailBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because this binding observes no fields, so onFieldChange
        // never has a slot to handle.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (com.wm.commonLib.view.CenterDrawableTextView) bindings[4]
            , (com.wm.commonLib.view.CenterDrawableTextView) bindings[5]
            , (com.wm.commonLib.view.CenterDrawableTextView) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[7]
            );
        // Mapping located these views through their binding tags; clearing the tags afterwards
        // leaves each view's tag null.
        this.backIcon.setTag(null);
        this.actionIcon.setTag(null);
        this.layoutRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.priceText = (android.widget.TextView) bindings[6];
        this.priceText.setTag(null);
        this.shareText.setTag(null);
        this.previewText.setTag(null);
        this.downloadText.setTag(null);
        setRootTag(root);
        // listeners
        mOnClickListener6 = new callback.OnClickListener(this, 6);
        mOnClickListener4 = new callback.OnClickListener(this, 4);
        mOnClickListener1 = new callback.OnClickListener(this, 1);
        mOnClickListener2 = new callback.OnClickListener(this, 2);
        mOnClickListener5 = new callback.OnClickListener(this, 5);
        mOnClickListener3 = new callback.OnClickListener(this, 3);
        // Sets the refresh bit and schedules the first binding pass, which attaches the listeners
        // built above.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, from the handler setter or invalidateAll, means executeBindings has not
            // yet consumed it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for a variable ID this layout does not declare, so the caller can tell the
        // value was ignored.
        boolean variableSet = true;
        if (DataBindingIds.viewModel == variableId) {
            setViewModel((TemplateDetailViewModel) variable);
        } else if (DataBindingIds.presenter == variableId) {
            setHandler((TemplateDetailActivity.TemplateDetailHandler) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setHandler(@Nullable TemplateDetailActivity.TemplateDetailHandler handler) {
        this.mHandler = handler;
        synchronized(this) {
            // Bit 0x2 marks the handler; executeBindings has no branch for it, because the
            // listeners read mHandler at click time, so a new handler takes effect without
            // reattaching anything.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(DataBindingIds.presenter);
        super.requestRebind();
    }

    public void setViewModel(@Nullable TemplateDetailViewModel viewModel) {
        this.mViewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(int bindingLocalizedId, @NonNull Object object, int bindingModelLocalizedId) {
        // No observed fields exist, so every change notification returns false and triggers no
        // rebind.
        switch (bindingLocalizedId) {
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR: 0x4 is the only bit executeBindings checks, so
                // dropping a pending handler bit loses nothing.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock means a setter that runs during this
            // pass sets bits for the next pass instead of having them wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Bit 0x4 comes only from invalidateAll, so listeners are attached on the first pass and
        // on later full invalidations, never on a handler change alone.
        if ((dirtyFlags & 0x4L) != 0) {
            this.backIcon.setOnClickListener(mOnClickListener1);
            this.actionIcon.setOnClickListener(mOnClickListener2);
            this.priceText.setOnClickListener(mOnClickListener6);
            this.shareText.setOnClickListener(mOnClickListener4);
            this.previewText.setOnClickListener(mOnClickListener5);
            this.downloadText.setOnClickListener(mOnClickListener3);
        }
    }

    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // handler
        TemplateDetailActivity.TemplateDetailHandler handler = mHandler;
        // handler != null
        boolean handlerJavaLangObjectNull = false;

        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {
            switch(sourceId) {
                case 1: {
                    handler.onBackClick();
                    break;
                }
                case 2: {
                    handler.onActionClick();
                    break;
                }
                case 3: {
                    handler.onActionClick();
                    break;
                }
                case 4: {
                    handler.onActionClick();
                    break;
                }
                case 5: {
                    handler.onPreviewClick();
                    break;
                }
                case 6: {
                    handler.onPriceClick();
                    break;
                }
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
