/*
 * Abstract holder for an item with a title text, an icon image and a description text. The three
 * views a subclass passes to the constructor are stored without checks and exposed as non-null
 * public final fields.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ItemTextImageBinding extends ViewDataBinding {

	// fields
	@NonNull
	public final TextView titleText;
	@NonNull
	public final ImageView iconImage;
	@NonNull
	public final TextView descriptionText;

	protected ItemTextImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
			TextView titleText, ImageView iconImage, TextView descriptionText) {

		super(_bindingComponent, _root, _localFieldCount);
		this.titleText = titleText;
		this.iconImage = iconImage;
		this.descriptionText = descriptionText;
	}

}
