/*
 * Base holder for a layout with a ConstraintLayout root and one RoundAngleImageView. Subclasses
 * such as IconOnlyBinding pass both views in, and the constructor stores them in final fields for
 * direct access.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.wm.commonLib.view.RoundAngleImageView;

public abstract class CoverItemBinding extends ViewDataBinding {

    public final RoundAngleImageView coverImage;

    public final ConstraintLayout rootLayout;

    protected CoverItemBinding(Object obj, View view,
                                int i, ConstraintLayout constraintLayout, RoundAngleImageView roundAngleImageView) {
        super(obj, view, i);
        this.rootLayout = constraintLayout;
        this.coverImage = roundAngleImageView;
    }
}
