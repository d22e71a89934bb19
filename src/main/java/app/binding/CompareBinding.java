/*
 * Binds the view_compare_comments views declared by ViewCompareCommentsBinding, including a nested
 * ItemOutlineTableBaseBinding from an included layout. mapBindings fills 14 slots from the include
 * table and the id table. The private constructor casts them, registers the included binding as a
 * child and calls invalidateAll. Invalidation, pending checks, rebinding and the lifecycle owner
 * are each forwarded to the child, so both bindings refresh together. The child is the one
 * observed field: a change to its privilegeId property sets bit 0x1.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.wm.commonLib.R;

import app.databinding.DataBindingIds;

public class CompareBinding extends ViewCompareCommentsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The include table. The view in slot 1 (compareLayout) hosts one included layout,
        // layout_vip_privilege, whose binding lands in slot 2 and becomes privilegeInclude. The 14
        // matches the array size passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(1
            , new String[] {"layout_vip_privilege"}
            , new int[] {2}
            , new int[] {R.layout.layout_vip_privilege});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rg_type, 3);
        sViewsWithIds.put(R.id.rb_metro_compare, 4);
        sViewsWithIds.put(R.id.rb_metro_comments, 5);
        sViewsWithIds.put(R.id.fl_content, 6);
        sViewsWithIds.put(R.id.ll_compare, 7);
        sViewsWithIds.put(R.id.tv_more_compare, 8);
        sViewsWithIds.put(R.id.iv_compare_arrow, 9);
        sViewsWithIds.put(R.id.cl_comments, 10);
        sViewsWithIds.put(R.id.ll_user_comments, 11);
        sViewsWithIds.put(R.id.tv_more_comments, 12);
        sViewsWithIds.put(R.id.iv_comments_arrow, 13);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;

    /**
     * Bit 0x1 marks a privilegeInclude change and bit 0x2 a full invalidation. For example,
     * invalidateAll gives 0x2, a later privilege change ORs in 0x1 to make 0x3, and
     * executeBindings returns it to 0.
     */
    private long mDirtyFlags = -1L;

    public CompareBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private CompareBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable field, number 0, which onFieldChange routes to onPrivilegeChanged.
        super(bindingComponent, root, 1
            , (ConstraintLayout) bindings[10]
            , (ConstraintLayout) bindings[1]
            , (FrameLayout) bindings[6]
            , (ImageView) bindings[13]
            , (ImageView) bindings[9]
            , (ItemOutlineTableBaseBinding) bindings[2]
            , (LinearLayout) bindings[7]
            , (LinearLayout) bindings[11]
            , (RadioButton) bindings[5]
            , (RadioButton) bindings[4]
            , (RadioGroup) bindings[3]
            , (TextView) bindings[12]
            , (TextView) bindings[8]
        );
        this.compareLayout.setTag(null);
        // Makes privilegeInclude treat this binding as its container, so the child's rebind
        // requests are driven from here.
        setContainedBinding(privilegeInclude);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    // Invalidate all binding expressions and request a re-render
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        // The child is invalidated as well; otherwise its views would not be refreshed by a full
        // invalidation of this binding.
        privilegeInclude.invalidateAll();
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here, even when this binding's
        // own flags are clear.
        if (privilegeInclude.hasPendingBindings()) {
            return true;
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
        switch (localFieldId) {
            case 0 :
                return onPrivilegeChanged((ItemOutlineTableBaseBinding) object, fieldId);
        }
        return false;
    }
    private boolean onPrivilegeChanged(ItemOutlineTableBaseBinding privilege, int fieldId) {
        if (fieldId == DataBindingIds.privilegeId) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs the child's bindings after clearing this binding's flags, so the included layout
        // updates in the same pass.
        ViewDataBinding.executeBindingsOn(privilegeInclude);
    }
    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        privilegeInclude.setLifecycleOwner(lifecycleOwner);
    }
}
