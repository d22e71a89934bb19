/*
 * Binds a layout with a ConstraintLayout root and the views with ids tv_title, tv_more and rv_hot,
 * with no variables or expressions. The static table assigns those views slots 1 to 3, and
 * mapBindings fills a four-slot array. The private constructor passes the slots to HotListBinding.
 * Construction ends by marking the binding dirty and requesting a rebind; executeBindings only
 * clears the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class TitleListBinding extends app.databinding.HotListBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // view id -> index in the bindings array
    static {
        sViewsWithIds.put(com.evsavel.ppttemplate.R.id.tv_title, 1);
        sViewsWithIds.put(com.evsavel.ppttemplate.R.id.tv_more, 2);
        sViewsWithIds.put(com.evsavel.ppttemplate.R.id.rv_hot, 3);
    }

    private long mDirtyFlags = -1L;

    @SuppressWarnings("this-escape")
    public TitleListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private TitleListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go in reverse to match HotListBinding's parameters: rv_hot at slot 3 becomes
        // hotList, tv_more at slot 2 becomes moreText and tv_title at slot 1 becomes titleText.
        // The root at slot 0 is rootLayout.
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[0]
                , (RecyclerView) bindings[3]
                , (TextView) bindings[2]
                , (TextView) bindings[1]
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
