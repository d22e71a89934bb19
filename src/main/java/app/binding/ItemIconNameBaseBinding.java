/*
 * Abstract holder for an icon-and-name item. The image and text view that a subclass passes to the
 * constructor are exposed as non-null public final fields.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ItemIconNameBaseBinding extends ViewDataBinding {

	// fields
	@NonNull
	public final ImageView iconImage;
	@NonNull
	public final TextView nameText;

	protected ItemIconNameBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
			ImageView iconImage, TextView nameText) {

		super(_bindingComponent, _root, _localFieldCount);
		this.iconImage = iconImage;
		this.nameText = nameText;
	}

}
