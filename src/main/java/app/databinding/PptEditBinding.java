/*
 * Holds the views of a screen with three ConstraintLayouts, a text input, a FlexboxLayout, a
 * RecyclerView, several icons and text views, and a LinearLayout. It also has protected slots for
 * a HomeFragment2.ClickHandler and a HomeViewModel that this class never assigns. The constructor
 * copies each view into a final field, so the fields stay fixed for the binding's life.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import app.home.HomeFragment2;
import viewmodel.HomeViewModel;

public abstract class PptEditBinding extends ViewDataBinding {

    public final ImageView addIcon;

    public final ImageView backIcon;

    public final ConstraintLayout bottomLayout;

    public final ImageView closeIcon;

    public final ConstraintLayout contentLayout;

    protected HomeFragment2.ClickHandler mEditHandler;

    protected HomeViewModel mViewModel;

    public final EditText inputText;

    public final RecyclerView listView;

    public final FlexboxLayout tagsLayout;

    public final TextView titleText;

    public final ConstraintLayout toolbarLayout;

    public final LinearLayout emptyLayout;

    public final TextView subtitleText;
    public final TextView nextText;
    public final TextView previewText;
    public final View divider;

    /**
     * Position decides the field: the three ConstraintLayouts become contentLayout, bottomLayout
     * and toolbarLayout in that order, and imageView2 to imageView4 become backIcon, closeIcon and
     * addIcon. textView is titleText, textView2 to textView4 become subtitleText, nextText and
     * previewText, and view2 is divider.
     */
    protected PptEditBinding(Object obj, View view,
                              int i, ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2,
                              ConstraintLayout constraintLayout3,
                              EditText editText,
                              FlexboxLayout flexboxLayout,
                              ImageView imageView2,
                              ImageView imageView3,
                              ImageView imageView4,
                              RecyclerView recyclerView,
                              TextView textView,
                              LinearLayout linearLayout,
                              TextView textView2,
                              TextView textView3, TextView textView4, View view2) {
        // The int is handed to ViewDataBinding unchanged before any field is set.
        super(obj, view, i);
        this.contentLayout = constraintLayout;
        this.bottomLayout = constraintLayout2;
        this.toolbarLayout = constraintLayout3;
        this.inputText = editText;
        this.tagsLayout = flexboxLayout;
        this.backIcon = imageView2;
        this.closeIcon = imageView3;
        this.addIcon = imageView4;
        this.listView = recyclerView;
        this.titleText = textView;
        this.emptyLayout = linearLayout;
        this.subtitleText = textView2;
        this.nextText = textView3;
        this.previewText = textView4;
        this.divider = view2;
    }
}
