/*
 * Abstract holder for a file item's name text, icon, check image and time text. A subclass passes
 * them once to the constructor, and they are exposed as non-null public final fields.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ItemFileBaseBinding extends ViewDataBinding {

	// fields
	@NonNull
	public final TextView fileNameText;
	@NonNull
	public final ImageView iconImage;
	@NonNull
	public final ImageView checkImage;
	@NonNull
	public final TextView timeText;

	/**
	 * Stores each argument as given, in the parameter order name, icon, check, time.
	 */
	protected ItemFileBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
			TextView fileNameText, ImageView iconImage, ImageView checkImage, TextView timeText) {

		super(_bindingComponent, _root, _localFieldCount);
		this.fileNameText = fileNameText;
		this.iconImage = iconImage;
		this.checkImage = checkImage;
		this.timeText = timeText;
	}

}
