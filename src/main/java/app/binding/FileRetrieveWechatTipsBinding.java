/*
 * Concrete binding that maps ten views of a file-retrieve layout with a tips panel into the
 * FileRetrieveBinding fields and keeps the root LinearLayout privately. setVariable routes
 * DataBindingIds.viewModel and DataBindingIds.listener to setters that fill the parent's viewModel
 * and retrieveListener fields. executeBindings reads neither and only clears the dirty flag that
 * invalidateAll raised.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.wm.commonLib.R;
import com.wm.commonLib.activity.FileRetrieveActivity;

import app.databinding.DataBindingIds;
import viewmodel.FileRetrieveViewModel;

public class FileRetrieveWechatTipsBinding extends FileRetrieveBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts bindingIncludes = null;
	@Nullable
	private static final SparseIntArray viewIdIndex = new SparseIntArray();
	static {
		viewIdIndex.put(R.id.back, 1);
		viewIdIndex.put(R.id.cl_wechat_tips, 2);
		viewIdIndex.put(R.id.tv_tips_title, 3);
		viewIdIndex.put(R.id.tv_tips_1, 4);
		viewIdIndex.put(R.id.tv_tips_2, 5);
		viewIdIndex.put(R.id.tv_tips_3, 6);
		viewIdIndex.put(R.id.iv_tips_close, 7);
		viewIdIndex.put(R.id.swipe_refresh, 8);
		viewIdIndex.put(R.id.recyclerView, 9);
	}
	// views
	@NonNull
	private final android.widget.LinearLayout rootLayout;

	public FileRetrieveWechatTipsBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
		// The 10-slot array holds the root at slot 0 and the nine registered ids at slots 1
		// through 9.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, bindingIncludes, viewIdIndex));
	}

	private FileRetrieveWechatTipsBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
		// Arguments follow the parent's parameter order, not slot order. tipsCloseIcon takes slot
		// 7 (iv_tips_close) as the third argument, and tipsTitle takes slot 3 (tv_tips_title) as
		// the last.
		super(bindingComponent, root, 0
			, (android.widget.ImageView) bindings[1]
			, (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
			, (android.widget.ImageView) bindings[7]
			, (androidx.recyclerview.widget.RecyclerView) bindings[9]
			, (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[8]
			, (android.widget.TextView) bindings[4]
			, (android.widget.TextView) bindings[5]
			, (android.widget.TextView) bindings[6]
			, (android.widget.TextView) bindings[3]
		);
		this.rootLayout = (android.widget.LinearLayout) bindings[0];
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
			// Replaces the all-ones value the field initializer set after super() returned.
			// hasPendingBindings stays true until executeBindings writes 0.
			this.dirtyFlags = 0x4L;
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
	 * Unknown ids return false without side effects. A null value passes the cast and clears the
	 * stored reference.
	 */
	@Override
	public boolean setVariable(int variableId, @Nullable Object variable)  {
		boolean variableSet = true;
		if (DataBindingIds.viewModel == variableId) {
			setRetrieveViewModel((FileRetrieveViewModel) variable);
		}
		else if (DataBindingIds.listener == variableId) {
			setRetrieveListener((FileRetrieveActivity.RetrieveListener) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	public void setRetrieveListener(@Nullable FileRetrieveActivity.RetrieveListener retrieveListener) {
		this.retrieveListener = retrieveListener;
	}
	/**
	 * Writes to the inherited field named viewModel, which differs from this setter's parameter
	 * name.
	 */
	public void setRetrieveViewModel(@Nullable FileRetrieveViewModel retrieveViewModel) {
		this.viewModel = retrieveViewModel;
	}
	// dirty flag
	private   long dirtyFlags = 0xffffffffffffffffL;
}
