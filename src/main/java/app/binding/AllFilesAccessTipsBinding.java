/*
 * Abstract data-binding holder for the all-files-access tips layout. It exposes the layout's two
 * text views as public final fields, set once in the constructor. The static inflate methods build
 * that layout through ViewDataBinding.inflateInternal and cast the result to this type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.wm.commonLib.R;

public abstract class AllFilesAccessTipsBinding extends ViewDataBinding {

	// fields
	@Nullable
	public final TextView agreeText;
	@Nullable
	public final TextView settingsText;

	protected AllFilesAccessTipsBinding(Object _bindingComponent, View _root, int _localFieldCount,
			TextView agreeText, TextView settingsText) {

		super(_bindingComponent, _root, _localFieldCount);
		this.agreeText = agreeText;
		this.settingsText = settingsText;
	}

	/**
	 * Supplies DataBindingUtil's default component to the four-argument overload and passes z
	 * through unchanged.
	 */
	public static AllFilesAccessTipsBinding inflate(LayoutInflater inflater, ViewGroup viewGroup, boolean z) {
		return inflate(inflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
	}

	@Nullable
	public static AllFilesAccessTipsBinding inflate(LayoutInflater inflater, ViewGroup viewGroup, boolean z,
			@Nullable Object obj) {

		return (AllFilesAccessTipsBinding) ViewDataBinding.inflateInternal(inflater,
				R.layout.view_app_all_files_access_tips, viewGroup, z, obj);
	}
}
