/*
 * Abstract binding for a user comment item. It exposes an avatar ImageFilterView, a RatingBar and
 * three text views for date, comment and user id as non-null public final fields. The inflate
 * methods build it from the item_user_comments layout through ViewDataBinding.inflateInternal; the
 * three-argument one uses DataBindingUtil's default component and passes z through unchanged.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.wm.commonLib.R;

public abstract class ItemUserCommentsBinding extends ViewDataBinding {

	// fields
	@NonNull
	public final ImageFilterView avatarImage;
	@NonNull
	public final RatingBar ratingBar;
	@NonNull
	public final TextView dateText;
	@NonNull
	public final TextView commentText;
	@NonNull
	public final TextView userIdText;

	/**
	 * Arguments are stored as passed; ItemUserCommentsContentBinding supplies them from views
	 * found by id.
	 */
	protected ItemUserCommentsBinding(Object _bindingComponent, View _root, int _localFieldCount,
			ImageFilterView avatarImage, RatingBar ratingBar, TextView dateText, TextView commentText,
			TextView userIdText) {

		super(_bindingComponent, _root, _localFieldCount);
		this.avatarImage = avatarImage;
		this.ratingBar = ratingBar;
		this.dateText = dateText;
		this.commentText = commentText;
		this.userIdText = userIdText;
	}

	public static ItemUserCommentsBinding inflate(LayoutInflater inflater, ViewGroup viewGroup, boolean z) {
		return inflate(inflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
	}

	@Nullable
	public static ItemUserCommentsBinding inflate(LayoutInflater inflater, ViewGroup viewGroup, boolean z,
			@Nullable Object obj) {

		return (ItemUserCommentsBinding) ViewDataBinding.inflateInternal(inflater,
				R.layout.item_user_comments, viewGroup, z, obj);
	}
}
