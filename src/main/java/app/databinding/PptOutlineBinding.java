/*
 * Holds the views of a screen with a title, four icons, a name EditText, text actions, a
 * CenterDrawableTextView and two plain views. It also has protected slots for a
 * PPTOutlineActivity.OutlineActions handler and an OutlineViewModel that this class does not set.
 * The constructor stores each view in a final field for direct access.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.evsavel.ppttemplate.ui.PPTOutlineActivity;
import com.wm.commonLib.view.CenterDrawableTextView;
import viewmodel.OutlineViewModel;

public abstract class PptOutlineBinding extends ViewDataBinding {

    public final ImageView addIcon;

    public final TextView cancelText;

    public final TextView countText;

    public final ImageView deleteIcon;

    public final View dividerView;

    public final CenterDrawableTextView exportText;

    public final ImageView backIcon;

    public final EditText nameEdit;

    public final ImageView nextIcon;

    public final TextView saveText;

    public final View shadowView;

    public final TextView titleText;

    protected PPTOutlineActivity.OutlineActions mOutlineHandler;

    protected OutlineViewModel mViewModel;

    /**
     * Parameters map by position: imageView to imageView4 become backIcon, nextIcon, addIcon and
     * deleteIcon. textView2 is countText, textView3 saveText and textView4 cancelText, while view2
     * is dividerView and view3 shadowView.
     */
    protected PptOutlineBinding(Object obj, View view,
                                int i, TextView textView, ImageView imageView, ImageView imageView2, ImageView imageView3,
                                ImageView imageView4, View view2, TextView textView2, EditText editText, TextView textView3,
                                TextView textView4,
                                CenterDrawableTextView centerDrawableTextView,
                                View view3) {
        super(obj, view, i);
        this.titleText = textView;
        this.backIcon = imageView;
        this.nextIcon = imageView2;
        this.addIcon = imageView3;
        this.deleteIcon = imageView4;
        this.dividerView = view2;
        this.countText = textView2;
        this.nameEdit = editText;
        this.saveText = textView3;
        this.cancelText = textView4;
        this.exportText = centerDrawableTextView;
        this.shadowView = view3;
    }
}
