/*
 * Binds a layout holding a ConstraintLayout root plus four views looked up by id, with no
 * variables or expressions. The static table gives each id a slot, and mapBindings fills a
 * five-slot array. The private constructor passes the slots to RoundImageItemBinding in that
 * class's parameter order. After construction the binding is marked dirty and a rebind is
 * requested; executeBindings only clears the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.wm.commonLib.view.RoundAngleImageView;

public class LoadMoreItemBinding extends app.databinding.RoundImageItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // view id -> index in the bindings array
    static {
        sViewsWithIds.put(com.evsavel.ppttemplate.R.id.iv_icon, 1);
        sViewsWithIds.put(com.evsavel.ppttemplate.R.id.fl_load_more, 2);
        sViewsWithIds.put(com.evsavel.ppttemplate.R.id.tv_load_more, 3);
        sViewsWithIds.put(com.evsavel.ppttemplate.R.id.v_line, 4);
    }

    private long mDirtyFlags = -1L;

    @SuppressWarnings("this-escape")
    public LoadMoreItemBinding(DataBindingComponent bindingComponent, View root) {
        // 5 covers slot 0 for the root and slots 1 to 4 from the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private LoadMoreItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed out of numeric order to match the superclass parameters: fl_load_more
        // at slot 2 becomes frameLayout, iv_icon at slot 1 becomes imageView, tv_load_more at 3
        // becomes loadMoreText and v_line at 4 becomes lineView.
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[0]
                , (FrameLayout) bindings[2]
                , (RoundAngleImageView) bindings[1]
                , (TextView) bindings[3]
                , (View) bindings[4]
        );
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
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
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
