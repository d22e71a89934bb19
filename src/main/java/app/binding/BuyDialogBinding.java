/*
 * Binds the purchase dialog layout by mapping its views into a 19-slot array and handing them to
 * BuyDialogBaseBinding. The public constructor runs ViewDataBinding.mapBindings with the
 * id-to-slot table from the static block. The private one casts each slot and then calls
 * invalidateAll, which marks the binding dirty and schedules executeBindings. There are no
 * variables or observed fields, so a rebind only clears the dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.wm.commonLib.R;

public class BuyDialogBinding extends BuyDialogBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array. Slot 0 is the root, so the 18 ids
        // fill slots 1 to 18, which gives the array size 19. For example R.id.ali_pay goes to slot
        // 14, which the constructor passes as aliPayText.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.close_iv, 1);
        sViewsWithIds.put(R.id.cancel_temp, 2);
        sViewsWithIds.put(R.id.buy_price, 3);
        sViewsWithIds.put(R.id.chaozhi_ll, 4);
        sViewsWithIds.put(R.id.coupn_price, 5);
        sViewsWithIds.put(R.id.manjian_tv, 6);
        sViewsWithIds.put(R.id.time_hours, 7);
        sViewsWithIds.put(R.id.time_hours_temp, 8);
        sViewsWithIds.put(R.id.time_min, 9);
        sViewsWithIds.put(R.id.time_sec, 10);
        sViewsWithIds.put(R.id.time_ms, 11);
        sViewsWithIds.put(R.id.origin_price, 12);
        sViewsWithIds.put(R.id.weixin_pay, 13);
        sViewsWithIds.put(R.id.ali_pay, 14);
        sViewsWithIds.put(R.id.to_buy, 15);
        sViewsWithIds.put(R.id.buy_temp, 16);
        sViewsWithIds.put(R.id.btn_buy_price, 17);
        sViewsWithIds.put(R.id.vip_protocol, 18);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;

    /**
     * Starts with every bit set until the constructor's invalidateAll replaces it with 0x1; any
     * nonzero value counts as pending.
     */
    private long mDirtyFlags = -1L;

    public BuyDialogBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private BuyDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observable fields, and onFieldChange below ignores every change. Slots are read
        // out of order to match the base constructor, e.g. slot 17 (btn_buy_price) is second as
        // buyButtonText.
        super(bindingComponent, root, 0
            , (TextView) bindings[14]
            , (TextView) bindings[17]
            , (TextView) bindings[3]
            , (TextView) bindings[16]
            , (TextView) bindings[2]
            , (LinearLayout) bindings[4]
            , (ImageView) bindings[1]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[12]
            , (TextView) bindings[7]
            , (TextView) bindings[8]
            , (TextView) bindings[9]
            , (TextView) bindings[11]
            , (TextView) bindings[10]
            , (RelativeLayout) bindings[15]
            , (TextView) bindings[18]
            , (TextView) bindings[13]
        );
        // The root comes from slot 0. Its tag is cleared once mapping no longer needs it, and
        // setRootTag links the root view back to this binding.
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
        boolean variableSet = true;
        return variableSet;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        // Only resets the dirty flag, under the same lock as invalidateAll and hasPendingBindings.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
