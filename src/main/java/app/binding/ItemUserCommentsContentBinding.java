/*
 * Concrete binding for the user comment item with a ConstraintLayout root. It finds the avatar,
 * user id, date, rating bar and comment views by id and passes them to ItemUserCommentsBinding. No
 * variables are bound, so after construction the only work is clearing the dirty flag that
 * invalidateAll set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.wm.commonLib.R;

public class ItemUserCommentsContentBinding extends ItemUserCommentsBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts bindingIncludes = null;
	@Nullable
	private static final SparseIntArray viewIdIndex = new SparseIntArray();
	static {
		viewIdIndex.put(R.id.iv_user_icon, 1);
		viewIdIndex.put(R.id.tv_user_id, 2);
		viewIdIndex.put(R.id.tv_date, 3);
		viewIdIndex.put(R.id.rb_rating_bar, 4);
		viewIdIndex.put(R.id.tv_user_comments, 5);
	}
	// views
	@NonNull
	private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

	public ItemUserCommentsContentBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
		// Six slots: root at 0 plus the five ids registered in viewIdIndex at 1 to 5.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, bindingIncludes, viewIdIndex));
	}

	private ItemUserCommentsContentBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
		// Arguments follow the parent's order avatar, rating, date, comment, user id, so slots are
		// passed as 1, 4, 3, 5, 2.
		super(bindingComponent, root, 0
			, (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[1]
			, (android.widget.RatingBar) bindings[4]
			, (android.widget.TextView) bindings[3]
			, (android.widget.TextView) bindings[5]
			, (android.widget.TextView) bindings[2]
		);
		this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
		this.rootLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	protected void executeBindings() {
		synchronized(this) {
			this.dirtyFlags = 0;
		}
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			return this.dirtyFlags != 0;
		}
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
			// Overwrites the all-ones initializer with 0x1. hasPendingBindings is then true until
			// executeBindings sets 0.
			this.dirtyFlags = 0x1L;
		}
		requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0 :
				return false;
		}
		return false;
	}

	/**
	 * Returns true for any id and stores nothing.
	 */
	@Override
	public boolean setVariable(int variableId, @Nullable Object variable)  {
		boolean variableSet = true;
		return variableSet;
	}

	// dirty flag
	private   long dirtyFlags = 0xffffffffffffffffL;
}
