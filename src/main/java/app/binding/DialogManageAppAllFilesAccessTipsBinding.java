/*
 * Holds the view references for the all-files-access tips dialog. The constructor maps the
 * inflated layout into four slots, with the root LinearLayout at 0 and the content, cancel and
 * confirm text views at 1 to 3, and exposes the last three as public fields. It declares no
 * variables and binds no expressions, so its dirty flag only records that a rebind was asked for.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.wm.commonLib.R;

public class DialogManageAppAllFilesAccessTipsBinding extends ViewDataBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts bindingIncludes = null;
	@Nullable
	private static final SparseIntArray viewIdIndex = new SparseIntArray();
	static {
		viewIdIndex.put(R.id.tv_content, 1);
		viewIdIndex.put(R.id.tv_cancel, 2);
		viewIdIndex.put(R.id.tv_confirm, 3);
	}
	// views
	@NonNull
	private final android.widget.LinearLayout rootLayout;
	@NonNull
	public final android.widget.TextView contentText;
	@NonNull
	public final android.widget.TextView cancelText;
	@NonNull
	public final android.widget.TextView confirmText;

	public DialogManageAppAllFilesAccessTipsBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
		// 4 slots: the root plus the three ids in viewIdIndex.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, bindingIncludes, viewIdIndex));
	}

	private DialogManageAppAllFilesAccessTipsBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
		super(bindingComponent, root, 0);
		this.contentText = (android.widget.TextView) bindings[1];
		this.cancelText = (android.widget.TextView) bindings[2];
		this.confirmText = (android.widget.TextView) bindings[3];
		// Slot 0 is the root, which is not in viewIdIndex.
		this.rootLayout = (android.widget.LinearLayout) bindings[0];
		this.rootLayout.setTag(null);
		setRootTag(root);
		// After the field initializer set all bits, this leaves only bit 0x1.
		invalidateAll();
	}

	@Override
	protected void executeBindings() {
		synchronized(this) {
			// With nothing bound from data, clearing the flag is the whole pass.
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

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable)  {
		boolean variableSet = true;
		// Returns true for every id and stores nothing, as this binding has no variables.
		return variableSet;
	}

	// dirty flag
	private   long dirtyFlags = 0xffffffffffffffffL;
}
