/*
 * Abstract holder for a share item's image and text views. A subclass supplies them once through
 * the constructor, and they are exposed as non-null public final fields.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ItemBottomShareBaseBinding extends ViewDataBinding {

	// fields
	@NonNull
	public final ImageView shareImage;
	@NonNull
	public final TextView shareText;

	protected ItemBottomShareBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
			ImageView shareImage, TextView shareText) {

		super(_bindingComponent, _root, _localFieldCount);
		this.shareImage = shareImage;
		this.shareText = shareText;
	}

}
