/*
 * Fills PayPageBinding from the inflated layout and binds nothing else. mapBindings walks the root
 * into a 27-slot array using the static id-to-slot table, the private constructor casts each slot
 * to the type PayPageBinding expects, and the dirty-flag methods keep the usual rebind protocol
 * even though executeBindings has no view work to do. Because no variables or observables exist,
 * setVariable and onFieldChange hold no state.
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

public class PayPageBindingImpl extends PayPageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();


    // views
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * Replaced by 1 through invalidateAll in the constructor, and cleared to 0 by every
     * executeBindings.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    static {
        sViewsWithIds.put(R.id.ll_wechat_container, 2);
        sViewsWithIds.put(R.id.ll_alipay_container, 3);
        sViewsWithIds.put(R.id.ll_banner, 4);
        sViewsWithIds.put(R.id.banner_function, 5);
        sViewsWithIds.put(R.id.indicator, 6);
        sViewsWithIds.put(R.id.ll_top_title, 7);
        sViewsWithIds.put(R.id.iv_back, 8);
        sViewsWithIds.put(R.id.recycler_view, 9);
        sViewsWithIds.put(R.id.ll_price_group1, 10);
        sViewsWithIds.put(R.id.tv_price11, 11);
        sViewsWithIds.put(R.id.tv_price12, 12);
        sViewsWithIds.put(R.id.tv_price13, 13);
        sViewsWithIds.put(R.id.tv_old_price1, 14);
        sViewsWithIds.put(R.id.ll_price_group2, 15);
        sViewsWithIds.put(R.id.tv_price21, 16);
        sViewsWithIds.put(R.id.tv_price23, 17);
        sViewsWithIds.put(R.id.tv_old_price2, 18);
        sViewsWithIds.put(R.id.tv_remark, 19);
        sViewsWithIds.put(R.id.cl_old_pay_area, 20);
        sViewsWithIds.put(R.id.view_pay_line, 21);
        sViewsWithIds.put(R.id.rl_pay_root, 22);
        sViewsWithIds.put(R.id.btn_pay, 23);
        sViewsWithIds.put(R.id.tv_pay1, 24);
        sViewsWithIds.put(R.id.tv_timer, 25);
        sViewsWithIds.put(R.id.tv_purchase_info, 26);
    }

    public PayPageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 27 covers slot 0 (root), slot 1 (payBottomLayout) and the 25 id slots 2 to 26.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }

    private PayPageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Positional casts must match the PayPageBinding constructor; for example R.id.btn_pay is
        // slot 23 and lands in payButton, while slot 6 (R.id.indicator) becomes the
        // BannerIndicator stored as indicator.
        super(bindingComponent, root, 0
                , (com.youth.banner.Banner) bindings[5]
                , (android.widget.LinearLayout) bindings[23]
                , (android.widget.LinearLayout) bindings[20]
                , (com.wm.commonLib.bean.BannerIndicator) bindings[6]
                , (android.widget.ImageView) bindings[8]
                , (android.view.View) bindings[3]
                , (android.widget.FrameLayout) bindings[4]
                , (android.widget.LinearLayout) bindings[1]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
                , (android.widget.LinearLayout) bindings[15]
                , (android.widget.LinearLayout) bindings[7]
                , (android.view.View) bindings[2]
                , (androidx.recyclerview.widget.RecyclerView) bindings[9]
                , (android.widget.RelativeLayout) bindings[22]
                , (android.widget.TextView) bindings[14]
                , (android.widget.TextView) bindings[18]
                , (android.widget.TextView) bindings[24]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[13]
                , (android.widget.TextView) bindings[16]
                , (android.widget.TextView) bindings[17]
                , (android.widget.TextView) bindings[26]
                , (android.widget.TextView) bindings[19]
                , (android.widget.TextView) bindings[25]
                , (android.view.View) bindings[21]
        );

        // Clears the tags mapBindings relied on for the two views it found without an id entry.
        this.payBottomLayout.setTag(null);
        this.rootView = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Only clears the flags, which turns hasPendingBindings false after the first pass; there
        // are no expressions to evaluate.
        synchronized (this) {
            mDirtyFlags = 0L;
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
            // A single bit is enough because nothing else in this class ever sets a flag.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // No observable is registered (local field count 0), so there is never a change to report.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Stores nothing and returns true for any id, so every variable id is reported as handled
        // with no effect.
        return true;
    }
}
