/*
 * Binds the auto-renew screen's views. A static id table plus ViewDataBinding.mapBindings fill an
 * 11-slot array, the constructor hands those slots to AutoRenewBinding, and executeBindings then
 * attaches one click listener to backIcon. State shared between threads is the mDirtyFlags bit
 * set, guarded by synchronized(this): invalidateAll sets 0x4, setCancelListener sets 0x2, and
 * executeBindings takes and clears all bits at once. A tap on backIcon goes through the
 * OnClickListener wrapper to onClick, which forwards to cancelListener.onBackClick only when a
 * handler is set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.wm.commonLib.R;
import com.wm.commonLib.activity.AutoRenewSubscribeManageActivity;

import app.databinding.DataBindingIds;
import callback.OnClickListener;

public class AutoRenewBindingImpl extends AutoRenewBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.v_status_bar, 2);
        sViewsWithIds.put(R.id.layout_top_bar, 3);
        sViewsWithIds.put(R.id.tv_top_title, 4);
        sViewsWithIds.put(R.id.v_arrow, 5);
        sViewsWithIds.put(R.id.ll_auto_renew_switch, 6);
        sViewsWithIds.put(R.id.auto_renew_state, 7);
        sViewsWithIds.put(R.id.sc_auto_renew_switch, 8);
        sViewsWithIds.put(R.id.v_auto_renew_switch_line, 9);
        sViewsWithIds.put(R.id.other_cancel_way, 10);
    }


    // views
    @NonNull
    private final ConstraintLayout rootView;
    private final View.OnClickListener autoRenewClickListener;
    /**
     * Starts with every bit set, but the constructor's invalidateAll overwrites it with 0x4 before
     * any binding pass runs.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public AutoRenewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the slot count: root at 0, backIcon at 1, and ids 2 to 10 from sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private AutoRenewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast slot must line up with the AutoRenewBinding constructor order; for example
        // slot 7 (R.id.auto_renew_state) becomes stateText and slot 1 becomes backIcon.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[7]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.RelativeLayout) bindings[3]
                , (android.widget.LinearLayout) bindings[6]
                , (android.widget.LinearLayout) bindings[10]
                , (androidx.appcompat.widget.SwitchCompat) bindings[8]
                , (android.widget.TextView) bindings[4]
                , (android.view.View) bindings[5]
                , (android.view.View) bindings[9]
                , (android.view.View) bindings[2]
        );

        // Clears the tag mapBindings used to find backIcon, and below the same is done for the
        // root.
        this.backIcon.setTag(null);
        this.rootView = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        // listeners
        this.autoRenewClickListener = new OnClickListener(this, 1);
        // Sets bit 0x4 and requests a rebind so the first executeBindings attaches the back-icon
        // listener.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing under the lock means a setter running during this pass sets
            // bits for the next pass instead of having them wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only the full-invalidate bit attaches the listener; bit 0x2 from setCancelListener alone
        // changes nothing here because onClick reads the current handler at tap time.
        if ((dirtyFlags & 0x4L) != 0) {
            this.backIcon.setOnClickListener(this.autoRenewClickListener);
        }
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
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // No observable fields are registered (local field count 0), so no field change ever needs
        // handling.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true only for the presenter and listener ids; any other id is reported as
        // unhandled.
        if (DataBindingIds.presenter == variableId) {
            setPresenter((AutoRenewSubscribeManageActivity.Presenter) variable);
        } else if (DataBindingIds.listener == variableId) {
            setCancelListener((AutoRenewSubscribeManageActivity.ClickHandler) variable);
        } else {
            return false;
        }
        return true;
    }

    public void setPresenter(@Nullable AutoRenewSubscribeManageActivity.Presenter presenter) {
        // Only stored: no dirty bit, no property notification and no rebind request.
        this.presenter = presenter;
    }

    public void setCancelListener(@Nullable AutoRenewSubscribeManageActivity.ClickHandler cancelListener) {
        this.cancelListener = cancelListener;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(DataBindingIds.listener);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        AutoRenewSubscribeManageActivity.ClickHandler cancelListener = this.cancelListener;
        // cancelListener != null
        boolean cancelListenerJavaLangObjectNull = (cancelListener != null);


        if (cancelListenerJavaLangObjectNull) {



            cancelListener.onBackClick();
        }
    }
}
