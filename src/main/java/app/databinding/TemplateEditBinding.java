/*
 * Holds the views of a screen with two ConstraintLayouts, a search EditText, a FlexboxLayout,
 * three icons, a RecyclerView, eight text views and a divider. It also has protected slots for a
 * HomeFragment.ClickHandler and a HomeViewModel2 that this class does not assign. The constructor
 * stores each view in a final field.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import app.home.HomeFragment;
import viewmodel.HomeViewModel2;

public abstract class TemplateEditBinding extends ViewDataBinding {

    public final ConstraintLayout bottomLayout;

    public final ImageView backIcon;

    public final ImageView closeIcon;

    public final TextView firstText;

    public final ConstraintLayout contentLayout;

    protected HomeFragment.ClickHandler mEditHandler;

    public final TextView fifthText;

    public final TextView fourthText;

    protected HomeViewModel2 mViewModel;

    public final EditText searchEdit;

    public final RecyclerView listView;

    public final ImageView moreIcon;

    public final TextView secondText;

    public final TextView sixthText;

    public final TextView thirdText;

    public final FlexboxLayout tagsLayout;

    public final TextView seventhText;

    public final TextView eighthText;
    public final View divider;

    /**
     * Fields follow parameter position, not the ordinal names. constraintLayout is bottomLayout
     * and constraintLayout2 contentLayout, and imageView to imageView3 become backIcon, closeIcon
     * and moreIcon. textView to textView8 become firstText, fifthText, fourthText, secondText,
     * sixthText, thirdText, seventhText and eighthText. Passing text views in first-to-eighth
     * order would therefore fill the wrong fields.
     */
    protected TemplateEditBinding(Object obj, View view,
                                   int i, ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2,
                                   EditText editText,
                                   FlexboxLayout flexboxLayout, ImageView imageView, ImageView imageView2, ImageView imageView3,
                                   RecyclerView recyclerView, TextView textView, TextView textView2, TextView textView3, TextView textView4,
                                   TextView textView5,
                                   TextView textView6,
                                   TextView textView7,
                                   TextView textView8, View view2) {
        super(obj, view, i);
        this.bottomLayout = constraintLayout;
        this.backIcon = imageView;
        this.closeIcon = imageView2;
        this.firstText = textView;
        this.contentLayout = constraintLayout2;
        this.fifthText = textView2;
        this.fourthText = textView3;
        this.searchEdit = editText;
        this.listView = recyclerView;
        this.moreIcon = imageView3;
        this.secondText = textView4;
        this.sixthText = textView5;
        this.thirdText = textView6;
        this.tagsLayout = flexboxLayout;
        this.seventhText = textView7;
        this.eighthText = textView8;
        this.divider = view2;
    }
}
