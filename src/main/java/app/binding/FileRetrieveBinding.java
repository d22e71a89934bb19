/*
 * Abstract binding holder for the file-retrieve screen. Nine views are fixed at construction in
 * public final fields: a back button, a tips ConstraintLayout with a title, three text lines and a
 * close icon, a swipe-refresh container and a list. Two protected variables, a RetrieveListener
 * and a FileRetrieveViewModel, are left for a subclass to set; this class only stores the
 * references and never reads them.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.wm.commonLib.activity.FileRetrieveActivity;

import viewmodel.FileRetrieveViewModel;

public abstract class FileRetrieveBinding extends ViewDataBinding {

	// fields
	@Nullable
	public final ImageView backButton;
	@Nullable
	public final ConstraintLayout wechatTipsLayout;
	@Nullable
	public final ImageView tipsCloseIcon;
	@Nullable
	public final RecyclerView recyclerView;
	@Nullable
	public final SwipeRefreshLayout swipeRefresh;
	@Nullable
	public final TextView tipsText1;
	@Nullable
	public final TextView tipsText2;
	@Nullable
	public final TextView tipsText3;
	@Nullable
	public final TextView tipsTitle;
	// variables
	@Nullable
	protected FileRetrieveActivity.RetrieveListener retrieveListener;
	@Nullable
	protected FileRetrieveViewModel viewModel;

	/**
	 * Each parameter is assigned to its field with no checks, so whatever a subclass passes,
	 * including null, is kept as given.
	 */
	protected FileRetrieveBinding(Object _bindingComponent, View _root, int _localFieldCount,
			ImageView backButton, ConstraintLayout wechatTipsLayout, ImageView tipsCloseIcon,
			RecyclerView recyclerView, SwipeRefreshLayout swipeRefresh, TextView tipsText1,
			TextView tipsText2, TextView tipsText3, TextView tipsTitle) {

		super(_bindingComponent, _root, _localFieldCount);
		this.backButton = backButton;
		this.wechatTipsLayout = wechatTipsLayout;
		this.tipsCloseIcon = tipsCloseIcon;
		this.recyclerView = recyclerView;
		this.swipeRefresh = swipeRefresh;
		this.tipsText1 = tipsText1;
		this.tipsText2 = tipsText2;
		this.tipsText3 = tipsText3;
		this.tipsTitle = tipsTitle;
	}

}
