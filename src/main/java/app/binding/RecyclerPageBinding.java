/*
 * Holds the views of a page as public final fields: a header row with back, close and share icons
 * and a title, a RecyclerView, and an empty-state text. A concrete subclass maps the layout and
 * passes the cast views into the protected constructor. That constructor forwards the binding
 * component, root and observed-field count to ViewDataBinding.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerPageBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout listRoot;
    @NonNull
    public final ImageView backIcon;
    @NonNull
    public final ImageView closeIcon;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ImageView shareIcon;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView emptyText;

    /**
     * Parameter order is the contract a subclass must match when casting its mapped slots.
     * Swapping the three ImageViews compiles but assigns the wrong icons.
     */
    protected RecyclerPageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout listRoot
        , ImageView backIcon
        , ImageView closeIcon
        , TextView titleText
        , ImageView shareIcon
        , RecyclerView recyclerView
        , TextView emptyText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.listRoot = listRoot;
        this.backIcon = backIcon;
        this.closeIcon = closeIcon;
        this.titleText = titleText;
        this.shareIcon = shareIcon;
        this.recyclerView = recyclerView;
        this.emptyText = emptyText;
    }

}
