/*
 * Binds the PPT edit screen layout. The constructor maps the inflated views into nine slots, with
 * the root LinearLayout at 0 and the eight views with ids at 1 to 8, and hands slots 1 to 8 to
 * PPTEditWebBinding in that order. Two variables, the edit listener and the view model, can be set
 * by id and are only stored. Binding work is just dirty-flag bookkeeping: invalidateAll marks it
 * dirty, executeBindings clears it, and no view is written.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.wm.commonLib.R;

import app.databinding.DataBindingIds;

public class ActivityPptEditBinding extends PPTEditWebBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts bindingIncludes = null;
	@Nullable
	private static final SparseIntArray viewIdIndex = new SparseIntArray();
	static {
		// These slot numbers must match the bindings[] indexes that the private constructor casts.
		viewIdIndex.put(R.id.tv_center, 1);
		viewIdIndex.put(R.id.cl_content, 2);
		viewIdIndex.put(R.id.iv_top, 3);
		viewIdIndex.put(R.id.iv_bottom, 4);
		viewIdIndex.put(R.id.webview, 5);
		viewIdIndex.put(R.id.tv_title, 6);
		viewIdIndex.put(R.id.tv_subtitle, 7);
		viewIdIndex.put(R.id.v_divider, 8);
	}
	// views
	@NonNull
	private final android.widget.LinearLayout rootLayout;

	public ActivityPptEditBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
		// 9 is the slot count: the root plus eight ids.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, bindingIncludes, viewIdIndex));
	}

	private ActivityPptEditBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
		super(bindingComponent, root, 0
			, (com.wm.commonLib.view.CenterDrawableTextView) bindings[1]
			, (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
			, (android.widget.ImageView) bindings[3]
			, (android.widget.ImageView) bindings[4]
			, (android.webkit.WebView) bindings[5]
			, (android.widget.TextView) bindings[6]
			, (android.widget.TextView) bindings[7]
			, (android.view.View) bindings[8]
		);
		// Slot 0 is the layout root, which has no entry in viewIdIndex.
		this.rootLayout = (android.widget.LinearLayout) bindings[0];
		// Clears the root's layout tag once mapping is done, and setRootTag then records this
		// binding on root so it can be found from the view.
		this.rootLayout.setTag(null);
		setRootTag(root);
		// Field initializers have run before this body, so dirtyFlags goes from all bits set to
		// 0x4.
		invalidateAll();
	}

	@Override
	protected void executeBindings() {
		synchronized(this) {
			// There are no expressions to evaluate, so running the bindings just clears the flags.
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
			this.dirtyFlags = 0x4L;
		}
		// requestRebind schedules executeBindings, which clears the flag again.
		requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// No field is observed, so every id returns false.
		switch (localFieldId) {
			case 0 :
				return false;
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable)  {
		boolean variableSet = true;
		// The ids come from DataBindingIds: listener is 2 and viewModel is 3. Any other id returns
		// false.
		if (DataBindingIds.listener == variableId) {
			setEditListener((com.wm.commonLib.activity.PPTEditWebActivity.EditListener) variable);
		}
		else if (DataBindingIds.viewModel == variableId) {
			setPptViewModel((viewmodel.PPTEditViewModel) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	public void setEditListener(@Nullable com.wm.commonLib.activity.PPTEditWebActivity.EditListener editListener) {
		// Stored in the inherited field only; no flag is set and no rebind is requested.
		this.editListener = editListener;
	}
	public void setPptViewModel(@Nullable viewmodel.PPTEditViewModel pptViewModel) {
		this.pptViewModel = pptViewModel;
	}

	// dirty flag
	private   long dirtyFlags = 0xffffffffffffffffL;
}
