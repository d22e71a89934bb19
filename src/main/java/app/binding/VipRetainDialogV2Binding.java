/*
 * Binding for the retain-offer VIP dialog layout. The constructor maps the inflated views into
 * twenty-eight slots and passes them to VipRetainDialogBinding. The root ConstraintLayout from
 * slot 0 goes in as the fourteenth view argument, between the guidelines and the WeChat row. The
 * layout declares no variables, so the only state is a dirty flag that invalidateAll sets and
 * executeBindings clears, without writing to any view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.wm.commonLib.R;

public class VipRetainDialogV2Binding extends VipRetainDialogBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts bindingIncludes = null;
	@Nullable
	private static final SparseIntArray viewIdIndex = new SparseIntArray();
	static {
		// Each id's number is the bindings[] index that the private constructor reads, so this
		// table and the casts below must change together.
		viewIdIndex.put(R.id.iv_close, 1);
		viewIdIndex.put(R.id.tv_title, 2);
		viewIdIndex.put(R.id.tv_desc, 3);
		viewIdIndex.put(R.id.tv_price, 4);
		viewIdIndex.put(R.id.tv_original_price, 5);
		viewIdIndex.put(R.id.ll_benefits, 6);
		viewIdIndex.put(R.id.tv_time, 7);
		viewIdIndex.put(R.id.time_hours, 8);
		viewIdIndex.put(R.id.time_min, 9);
		viewIdIndex.put(R.id.ll_pay, 10);
		// The three guidelines at slots 11 to 13 reach the parent typed as ConstraintLayout
		// Guideline views.
		viewIdIndex.put(R.id.gl_start, 11);
		viewIdIndex.put(R.id.gl_middle, 12);
		viewIdIndex.put(R.id.gl_end, 13);
		viewIdIndex.put(R.id.ll_wechat, 14);
		viewIdIndex.put(R.id.ll_alipay, 15);
		viewIdIndex.put(R.id.iv_wechat, 16);
		viewIdIndex.put(R.id.ll_coupon, 17);
		viewIdIndex.put(R.id.iv_alipay, 18);
		viewIdIndex.put(R.id.tv_coupon, 19);
		viewIdIndex.put(R.id.iv_check, 20);
		viewIdIndex.put(R.id.tv_protocol, 21);
		viewIdIndex.put(R.id.tv_agreement, 22);
		viewIdIndex.put(R.id.tv_buy, 23);
		viewIdIndex.put(R.id.tv_retain, 24);
		viewIdIndex.put(R.id.tv_hours, 25);
		viewIdIndex.put(R.id.tv_min, 26);
		viewIdIndex.put(R.id.time_sec, 27);
	}
	public VipRetainDialogV2Binding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
		// 28 slots: index 0 for the root plus 27 ids.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 28, bindingIncludes, viewIdIndex));
	}

	private VipRetainDialogV2Binding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
		// Each cast must match the view's class in the layout, or construction throws
		// ClassCastException.
		super(bindingComponent, root, 0
			, (android.widget.ImageView) bindings[1]
			, (android.widget.TextView) bindings[2]
			, (android.widget.TextView) bindings[3]
			, (android.widget.TextView) bindings[4]
			, (android.widget.TextView) bindings[5]
			, (android.widget.LinearLayout) bindings[6]
			, (android.widget.TextView) bindings[7]
			, (android.widget.TextView) bindings[8]
			, (android.widget.TextView) bindings[9]
			, (android.widget.LinearLayout) bindings[10]
			, (androidx.constraintlayout.widget.Guideline) bindings[11]
			, (androidx.constraintlayout.widget.Guideline) bindings[12]
			, (androidx.constraintlayout.widget.Guideline) bindings[13]
			, (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
			, (android.widget.LinearLayout) bindings[14]
			, (android.widget.LinearLayout) bindings[15]
			, (android.widget.ImageView) bindings[16]
			, (android.widget.LinearLayout) bindings[17]
			, (android.widget.ImageView) bindings[18]
			, (android.widget.TextView) bindings[19]
			, (android.widget.ImageView) bindings[20]
			, (android.widget.TextView) bindings[21]
			, (android.widget.TextView) bindings[22]
			, (android.widget.TextView) bindings[23]
			, (android.widget.TextView) bindings[24]
			, (android.widget.TextView) bindings[25]
			, (android.widget.TextView) bindings[26]
			, (android.widget.TextView) bindings[27]
		);
		// rootLayout is not declared here, so it is the parent's field. Its tag is cleared, and
		// setRootTag links this binding to root.
		this.rootLayout.setTag(null);
		setRootTag(root);
		// Leaves dirtyFlags at 0x1, overriding the all-bits initial value.
		invalidateAll();
	}

	@Override
	protected void executeBindings() {
		synchronized(this) {
			// Clearing the flag is all there is to bind.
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
		// Accepts any id and stores nothing.
		return variableSet;
	}

	// dirty flag
	private   long dirtyFlags = 0xffffffffffffffffL;
}
