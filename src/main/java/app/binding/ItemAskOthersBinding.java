/*
 * Abstract binding for an ask-and-answer item. Both users' icons, both text views and a constraint
 * Barrier are exposed as non-null public fields. The static inflate methods build it from the
 * item_ask_others layout through ViewDataBinding.inflateInternal, and the three-argument form uses
 * the default binding component.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.wm.commonLib.R;

public abstract class ItemAskOthersBinding extends ViewDataBinding {

	@NonNull
	public final ImageView answerUserIcon;
	@NonNull
	public final ImageView askUserIcon;
	@NonNull
	public final Barrier topBarrier;
	@NonNull
	public final TextView answerText;
	@NonNull
	public final TextView askText;

	/**
	 * Values are stored as passed; ItemAskBinding supplies views found by id in the inflated tree.
	 */
	protected ItemAskOthersBinding(Object _bindingComponent, View _root, int _localFieldCount,
			ImageView answerUserIcon, ImageView askUserIcon, Barrier topBarrier, TextView answerText,
			TextView askText) {

		super(_bindingComponent, _root, _localFieldCount);
		this.answerUserIcon = answerUserIcon;
		this.askUserIcon = askUserIcon;
		this.topBarrier = topBarrier;
		this.answerText = answerText;
		this.askText = askText;
	}

	public static ItemAskOthersBinding inflate(LayoutInflater inflater, ViewGroup viewGroup, boolean z) {
		return inflate(inflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
	}

	@Nullable
	public static ItemAskOthersBinding inflate(LayoutInflater inflater, ViewGroup viewGroup, boolean z,
			@Nullable Object obj) {

		// The result of inflateInternal is cast to this type, so the binding created for this
		// layout must extend it.
		return (ItemAskOthersBinding) ViewDataBinding.inflateInternal(inflater,
				R.layout.item_ask_others, viewGroup, z, obj);
	}
}
