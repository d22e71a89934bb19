/*
 * Base holder for a layout made of a ConstraintLayout root, a RecyclerView and two TextViews, each
 * stored in a final field by the constructor. Parameter order, not type, decides which TextView
 * lands where: textView becomes moreText and textView2 becomes titleText, which TitleListBinding
 * relies on.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class HotListBinding extends ViewDataBinding {

    public final RecyclerView hotList;

    public final ConstraintLayout rootLayout;

    public final TextView moreText;

    public final TextView titleText;

    protected HotListBinding(Object obj, View view,
                              int i, ConstraintLayout constraintLayout, RecyclerView recyclerView,
                              TextView textView,
                              TextView textView2) {
        super(obj, view, i);
        this.rootLayout = constraintLayout;
        this.hotList = recyclerView;
        this.moreText = textView;
        this.titleText = textView2;
    }
}
