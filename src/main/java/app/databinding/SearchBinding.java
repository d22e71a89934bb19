/*
 * Holds the views of a screen built around a SearchView, with two ConstraintLayouts, three icons,
 * a NestedScrollView, two RecyclerViews and two text views. It also has a protected
 * SearchViewModel slot that this class never assigns. The constructor fixes each view in a final
 * field.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import viewmodel.SearchViewModel;

public abstract class SearchBinding extends ViewDataBinding {

    public final ImageView backIcon;

    public final ImageView clearIcon;

    public final ConstraintLayout contentLayout;

    public final TextView emptyText;

    public final TextView hintText;

    public final RecyclerView historyList;

    public final NestedScrollView scrollView;

    public final RecyclerView resultList;

    public final SearchView searchView;

    public final ConstraintLayout rootLayout;

    public final ImageView topIcon;

    protected SearchViewModel mViewModel;

    /**
     * Order matters for same-typed parameters: constraintLayout becomes rootLayout and
     * constraintLayout2 contentLayout. imageView, imageView2 and imageView3 become backIcon,
     * clearIcon and topIcon. recyclerView is resultList and recyclerView2 historyList, while
     * textView is emptyText and textView2 hintText.
     */
    protected SearchBinding(Object obj, View view,
                             int i, ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, ImageView imageView,
                             ImageView imageView2, NestedScrollView nestedScrollView, RecyclerView recyclerView, RecyclerView recyclerView2,
                             SearchView searchView2,
                             TextView textView,
                             TextView textView2,
                             ImageView imageView3) {
        super(obj, view, i);
        this.rootLayout = constraintLayout;
        this.contentLayout = constraintLayout2;
        this.backIcon = imageView;
        this.clearIcon = imageView2;
        this.scrollView = nestedScrollView;
        this.resultList = recyclerView;
        this.historyList = recyclerView2;
        this.searchView = searchView2;
        this.emptyText = textView;
        this.hintText = textView2;
        this.topIcon = imageView3;
    }
}
