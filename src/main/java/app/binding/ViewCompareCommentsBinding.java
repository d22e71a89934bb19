/*
 * Declares the views of the view_compare_comments layout and the binding of its included privilege
 * layout as public final fields, and offers static inflate methods. inflate hands the layout
 * resource to ViewDataBinding.inflateInternal, which inflates it and builds the binding, then
 * casts the result to this type. CompareBinding is a subclass that maps the layout's slots into
 * the protected constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.wm.commonLib.R;

public abstract class ViewCompareCommentsBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout commentsLayout;
    @NonNull
    public final ConstraintLayout compareLayout;
    @NonNull
    public final FrameLayout contentFrame;
    @NonNull
    public final ImageView commentsArrow;
    @NonNull
    public final ImageView compareArrow;
    /**
     * A nested binding, not a view. CompareBinding invalidates it, rebinds it and forwards the
     * lifecycle owner to it.
     */
    @NonNull
    public final ItemOutlineTableBaseBinding privilegeInclude;
    @NonNull
    public final LinearLayout compareList;
    @NonNull
    public final LinearLayout userCommentsList;
    @NonNull
    public final RadioButton commentsRadio;
    @NonNull
    public final RadioButton compareRadio;
    @NonNull
    public final RadioGroup typeGroup;
    @NonNull
    public final TextView commentsMoreText;
    @NonNull
    public final TextView compareMoreText;

    /**
     * Parameters come in declaration order, which CompareBinding matches slot by slot, e.g.
     * compareLayout from slot 1, the host of the include.
     */
    protected ViewCompareCommentsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout commentsLayout
        , ConstraintLayout compareLayout
        , FrameLayout contentFrame
        , ImageView commentsArrow
        , ImageView compareArrow
        , ItemOutlineTableBaseBinding privilegeInclude
        , LinearLayout compareList
        , LinearLayout userCommentsList
        , RadioButton commentsRadio
        , RadioButton compareRadio
        , RadioGroup typeGroup
        , TextView commentsMoreText
        , TextView compareMoreText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.commentsLayout = commentsLayout;
        this.compareLayout = compareLayout;
        this.contentFrame = contentFrame;
        this.commentsArrow = commentsArrow;
        this.compareArrow = compareArrow;
        this.privilegeInclude = privilegeInclude;
        this.compareList = compareList;
        this.userCommentsList = userCommentsList;
        this.commentsRadio = commentsRadio;
        this.compareRadio = compareRadio;
        this.typeGroup = typeGroup;
        this.commentsMoreText = commentsMoreText;
        this.compareMoreText = compareMoreText;
    }

    @NonNull
    public static ViewCompareCommentsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default DataBindingComponent, which is null unless one has been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewCompareCommentsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast assumes the binding created for this layout extends ViewCompareCommentsBinding.
        // With attachToRoot true, the inflated view is also added to root.
        return (ViewCompareCommentsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_compare_comments, root, attachToRoot, component);
    }
}
