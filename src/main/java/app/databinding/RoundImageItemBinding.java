/*
 * Base holder for a layout with a ConstraintLayout root, a FrameLayout, a RoundAngleImageView, a
 * TextView and a plain view, each copied into a final field by the constructor.
 * LoadMoreItemBinding is one subclass, and it must supply the views in this same order: root,
 * frame, image, text, then the plain view.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.wm.commonLib.view.RoundAngleImageView;

public abstract class RoundImageItemBinding extends ViewDataBinding {

    public final ConstraintLayout rootLayout;

    public final FrameLayout frameLayout;

    public final RoundAngleImageView imageView;

    public final TextView loadMoreText;

    public final View lineView;

    protected RoundImageItemBinding(Object obj, View view,
                                     int i, ConstraintLayout constraintLayout, FrameLayout frameLayout,
                                     RoundAngleImageView roundAngleImageView,
                                     TextView textView,
                                     View view2) {
        super(obj, view, i);
        this.rootLayout = constraintLayout;
        this.frameLayout = frameLayout;
        this.imageView = roundAngleImageView;
        this.loadMoreText = textView;
        this.lineView = view2;
    }
}
