/*
 * Abstract binding for a PPT edit screen built around a WebView. It holds eight views as public
 * final fields: a CenterDrawableTextView, a content ConstraintLayout, two icons, title and
 * subtitle text, and a divider. Two protected variables, an EditListener and a PPTEditViewModel,
 * are left for subclasses to set; this class only declares them.
 */
package app.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.wm.commonLib.activity.PPTEditWebActivity;
import com.wm.commonLib.view.CenterDrawableTextView;

import viewmodel.PPTEditViewModel;

public abstract class PPTEditWebBinding extends ViewDataBinding {

	// fields
	@NonNull
	public final CenterDrawableTextView centerDrawableText;
	@NonNull
	public final ConstraintLayout contentLayout;
	/**
	 * topIcon alone is marked nullable, so it may be null where the other views are declared
	 * non-null.
	 */
	@Nullable
	public final ImageView topIcon;
	@NonNull
	public final ImageView bottomIcon;
	@NonNull
	public final WebView webView;
	@NonNull
	public final TextView titleText;
	@NonNull
	public final TextView subtitleText;
	@NonNull
	public final View divider;
	// variables
	@Nullable
	protected PPTEditWebActivity.EditListener editListener;
	@Nullable
	protected PPTEditViewModel pptViewModel;

	protected PPTEditWebBinding(Object _bindingComponent, View _root, int _localFieldCount,
			CenterDrawableTextView centerDrawableText, ConstraintLayout contentLayout, ImageView topIcon,
			ImageView bottomIcon, WebView webView, TextView titleText, TextView subtitleText, View divider) {

		super(_bindingComponent, _root, _localFieldCount);
		this.centerDrawableText = centerDrawableText;
		this.contentLayout = contentLayout;
		this.topIcon = topIcon;
		this.bottomIcon = bottomIcon;
		this.webView = webView;
		this.titleText = titleText;
		this.subtitleText = subtitleText;
		this.divider = divider;
	}

}
