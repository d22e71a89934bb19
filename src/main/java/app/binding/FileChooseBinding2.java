/*
 * Concrete binding for the file-choose layout. It finds eleven views, the root plus ten ids, in an
 * inflated tree, passes ten of them to the FileChooseBinding constructor in that constructor's
 * argument order, and keeps the root LinearLayout privately. setVariable routes the DataBindingIds
 * viewModel and listener ids to two setters that store the objects in inherited fields.
 * executeBindings touches no views and only resets the dirty flag, so the stored objects are not
 * read here.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.wm.commonLib.R;
import com.wm.commonLib.activity.FileChooseActivity;

import app.databinding.DataBindingIds;
import viewmodel.FileChooseViewModel;

public class FileChooseBinding2 extends FileChooseBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts bindingIncludes = null;
	@Nullable
	private static final SparseIntArray viewIdIndex = new SparseIntArray();
	static {
		viewIdIndex.put(R.id.back, 1);
		viewIdIndex.put(R.id.search, 2);
		viewIdIndex.put(R.id.emptyInput, 3);
		viewIdIndex.put(R.id.scan, 4);
		viewIdIndex.put(R.id.swipe_refresh, 5);
		viewIdIndex.put(R.id.recyclerView, 6);
		viewIdIndex.put(R.id.searchRecyclerView, 7);
		viewIdIndex.put(R.id.ll_import_container, 8);
		viewIdIndex.put(R.id.tv_cancel, 9);
		viewIdIndex.put(R.id.tv_import, 10);
	}
	// views
	@NonNull
	private final android.widget.LinearLayout rootLayout;

	public FileChooseBinding2(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
		// Array size 11 covers slot 0 for the root and slots 1 to 10 registered in viewIdIndex.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, bindingIncludes, viewIdIndex));
	}

	private FileChooseBinding2(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
		// Slots are not passed in index order: emptyInput (slot 3) goes second and search (slot 2)
		// goes sixth. The order must match the parent constructor's parameters, not viewIdIndex.
		super(bindingComponent, root, 0
			, (android.widget.ImageView) bindings[1]
			, (android.widget.ImageView) bindings[3]
			, (android.widget.LinearLayout) bindings[8]
			, (androidx.recyclerview.widget.RecyclerView) bindings[6]
			, (android.widget.TextView) bindings[4]
			, (android.widget.EditText) bindings[2]
			, (androidx.recyclerview.widget.RecyclerView) bindings[7]
			, (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[5]
			, (android.widget.TextView) bindings[9]
			, (android.widget.TextView) bindings[10]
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
			// Set to 0x4 after the all-ones initializer. Any nonzero value makes
			// hasPendingBindings return true until executeBindings runs.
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
	 * Returns false only for ids other than viewModel and listener. A value of the wrong type for
	 * either id fails the cast with a ClassCastException.
	 */
	@Override
	public boolean setVariable(int variableId, @Nullable Object variable)  {
		boolean variableSet = true;
		if (DataBindingIds.viewModel == variableId) {
			setChooseViewModel((FileChooseViewModel) variable);
		}
		else if (DataBindingIds.listener == variableId) {
			setChooseListener((FileChooseActivity.FileChooseConfig) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	public void setChooseListener(@Nullable FileChooseActivity.FileChooseConfig chooseListener) {
		this.chooseListener = chooseListener;
	}
	public void setChooseViewModel(@Nullable FileChooseViewModel chooseViewModel) {
		this.chooseViewModel = chooseViewModel;
	}
	// dirty flag
	private   long dirtyFlags = 0xffffffffffffffffL;
}
