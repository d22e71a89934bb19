/*
 * Binds the retention offer layout into VipRetainBaseBinding. The public constructor has
 * ViewDataBinding.mapBindings fill a 19-slot array from the id table. The private one casts the
 * slots into the base fields, clears the root tag, links the root to this binding and calls
 * invalidateAll. No variables or observed fields exist, so a rebind does nothing but reset
 * mDirtyFlags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.wm.commonLib.R;

public class VipRetainBinding extends VipRetainBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, leaving slots 1 to 18 for these ids. R.id.retain_close, for example,
        // lands in slot 18 and becomes retainCloseLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.retain_rl_top, 1);
        sViewsWithIds.put(R.id.coupon_price_tv, 2);
        sViewsWithIds.put(R.id.coupon_manjian_tv, 3);
        sViewsWithIds.put(R.id.time_day, 4);
        sViewsWithIds.put(R.id.tv_day, 5);
        sViewsWithIds.put(R.id.time_hours, 6);
        sViewsWithIds.put(R.id.time_hours_temp, 7);
        sViewsWithIds.put(R.id.time_min, 8);
        sViewsWithIds.put(R.id.time_sec, 9);
        sViewsWithIds.put(R.id.time_ms, 10);
        sViewsWithIds.put(R.id.vip_desc, 11);
        sViewsWithIds.put(R.id.buy_price, 12);
        sViewsWithIds.put(R.id.origin_price, 13);
        sViewsWithIds.put(R.id.retain_wx, 14);
        sViewsWithIds.put(R.id.retain_zhifubao, 15);
        sViewsWithIds.put(R.id.retain_buy_iv, 16);
        sViewsWithIds.put(R.id.vip_protocol, 17);
        sViewsWithIds.put(R.id.retain_close, 18);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;

    /**
     * Starts with all bits set. The constructor's invalidateAll then sets it to 0x1, and
     * executeBindings resets it to 0.
     */
    private long mDirtyFlags = -1L;

    public VipRetainBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private VipRetainBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes zero observed fields. Slots for the time texts are read out of order because
        // timeMsText precedes timeSecText in the parameter list: slot 10 (time_ms) comes before
        // slot 9 (time_sec).
        super(bindingComponent, root, 0
            , (TextView) bindings[12]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[13]
            , (ImageView) bindings[16]
            , (RelativeLayout) bindings[18]
            , (RelativeLayout) bindings[1]
            , (TextView) bindings[14]
            , (TextView) bindings[15]
            , (TextView) bindings[4]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            , (TextView) bindings[8]
            , (TextView) bindings[10]
            , (TextView) bindings[9]
            , (TextView) bindings[5]
            , (TextView) bindings[11]
            , (TextView) bindings[17]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    // Invalidate all binding expressions and request a re-render
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, Object variable)  {
        // No variables are declared: every id returns true and the value is dropped.
        boolean variableSet = true;
        return variableSet;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        // The lock pairs with invalidateAll and hasPendingBindings, so the flag is read and
        // written consistently across threads.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
