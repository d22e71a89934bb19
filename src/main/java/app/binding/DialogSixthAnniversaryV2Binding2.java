/*
 * Concrete binding for the anniversary purchase dialog layout. The constructor maps the inflated
 * views into seventeen slots, with the root LinearLayout at 0 and the sixteen views with ids at 1
 * to 16, and passes slots 1 to 16 to DialogSixthAnniversaryV2Binding in the order its constructor
 * takes them. The layout has no variables or expressions, so executeBindings only clears the dirty
 * flag and setVariable stores nothing.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.wm.commonLib.R;

public class DialogSixthAnniversaryV2Binding2 extends DialogSixthAnniversaryV2Binding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts bindingIncludes = null;
	@Nullable
	private static final SparseIntArray viewIdIndex = new SparseIntArray();
	static {
		// Each slot number is the bindings[] index that the private constructor casts. Slot order
		// must therefore follow the parent constructor's parameter order: close, pay rows, terms,
		// pay button, texts, then the Alipay and WeChat check boxes.
		viewIdIndex.put(R.id.iv_close, 1);
		viewIdIndex.put(R.id.ll_wx_pay_way, 2);
		viewIdIndex.put(R.id.ll_ali_pay_way, 3);
		viewIdIndex.put(R.id.tv_terms, 4);
		viewIdIndex.put(R.id.btn_pay, 5);
		viewIdIndex.put(R.id.tv_vip, 6);
		viewIdIndex.put(R.id.ll_countdown, 7);
		viewIdIndex.put(R.id.tv_hour, 8);
		viewIdIndex.put(R.id.tv_minute, 9);
		viewIdIndex.put(R.id.tv_second, 10);
		viewIdIndex.put(R.id.tv_millisecond, 11);
		viewIdIndex.put(R.id.tv_original_price, 12);
		viewIdIndex.put(R.id.tv_price, 13);
		viewIdIndex.put(R.id.tv_new_user_tip, 14);
		viewIdIndex.put(R.id.cb_ali_pay, 15);
		viewIdIndex.put(R.id.cb_wx_pay, 16);
	}
	// views
	@NonNull
	private final android.widget.LinearLayout rootLayout;

	public DialogSixthAnniversaryV2Binding2(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
		// 17 slots: the root plus sixteen ids.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, bindingIncludes, viewIdIndex));
	}

	private DialogSixthAnniversaryV2Binding2(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
		super(bindingComponent, root, 0
			, (android.widget.ImageView) bindings[1]
			, (android.widget.LinearLayout) bindings[2]
			, (android.widget.LinearLayout) bindings[3]
			, (android.widget.TextView) bindings[4]
			, (android.widget.TextView) bindings[5]
			, (android.widget.TextView) bindings[6]
			, (android.widget.LinearLayout) bindings[7]
			, (android.widget.TextView) bindings[8]
			, (android.widget.TextView) bindings[9]
			, (android.widget.TextView) bindings[10]
			, (android.widget.TextView) bindings[11]
			, (android.widget.TextView) bindings[12]
			, (android.widget.TextView) bindings[13]
			, (android.widget.TextView) bindings[14]
			, (android.widget.CheckBox) bindings[15]
			, (android.widget.CheckBox) bindings[16]
		);
		// Slot 0 is the root, which is not listed in viewIdIndex.
		this.rootLayout = (android.widget.LinearLayout) bindings[0];
		this.rootLayout.setTag(null);
		setRootTag(root);
		// Replaces the initial all-bits dirty value with 0x1 and asks for a rebind.
		invalidateAll();
	}

	@Override
	protected void executeBindings() {
		synchronized(this) {
			// Nothing is bound from data, so clearing the flag is the whole job.
			this.dirtyFlags = 0;
		}
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			// This is true from construction until the first executeBindings runs.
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
		// Every id reports true, but no value is kept.
		return variableSet;
	}

	// dirty flag
	private   long dirtyFlags = 0xffffffffffffffffL;
}
