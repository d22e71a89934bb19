/*
 * Holds the views of a screen with a title, two ConstraintLayouts, an icon, a RecyclerView, text
 * views, a CenterDrawableTextView and a divider. It also has protected slots for a
 * PPTOutlineActivityV2.OutlineActions handler and a PptOutlineV2ViewModel that are not assigned in
 * this class. Each view reaches a final field through the constructor, so callers use the fields
 * instead of looking views up.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evsavel.ppttemplate.ui.PPTOutlineActivityV2;
import com.wm.commonLib.view.CenterDrawableTextView;
import viewmodel.PptOutlineV2ViewModel;

public abstract class PptOutlineV2Binding extends ViewDataBinding {

    public final CenterDrawableTextView actionText;

    public final ConstraintLayout bottomLayout;

    public final ConstraintLayout contentLayout;

    public final View dividerView;

    public final TextView firstText;

    public final ImageView iconView;

    public final TextView labelText;

    public final RecyclerView listView;

    public final TextView secondText;

    public final TextView titleText;

    protected PPTOutlineActivityV2.OutlineActions mOutlineHandler;

    protected PptOutlineV2ViewModel mViewModel;

    /**
     * Position sets the field: constraintLayout becomes contentLayout and constraintLayout2
     * bottomLayout, while textView2 is labelText, textView3 firstText and textView4 secondText.
     */
    protected PptOutlineV2Binding(Object obj, View view,
                                   int i, TextView textView, ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2,
                                   ImageView imageView, TextView textView2, RecyclerView recyclerView, TextView textView3, TextView textView4,
                                   CenterDrawableTextView centerDrawableTextView,
                                   View view2) {
        super(obj, view, i);
        this.titleText = textView;
        this.contentLayout = constraintLayout;
        this.bottomLayout = constraintLayout2;
        this.iconView = imageView;
        this.labelText = textView2;
        this.listView = recyclerView;
        this.firstText = textView3;
        this.secondText = textView4;
        this.actionText = centerDrawableTextView;
        this.dividerView = view2;
    }
}
