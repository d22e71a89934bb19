/*
 * Holds the views of a screen with two icons, a LinearLayout, a RecyclerView, three
 * CenterDrawableTextViews, a title and two plain views. It also has protected slots for a
 * TemplateDetailActivity.TemplateDetailHandler and a TemplateDetailViewModel that this class
 * leaves unset. The constructor copies each view into a final field.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evsavel.ppttemplate.ui.TemplateDetailActivity;
import com.wm.commonLib.view.CenterDrawableTextView;
import viewmodel.TemplateDetailViewModel;

public abstract class TemplateDetailBinding extends ViewDataBinding {

    public final LinearLayout actionLayout;

    public final ImageView actionIcon;

    public final CenterDrawableTextView previewText;

    public final ImageView backIcon;

    public final CenterDrawableTextView downloadText;

    public final CenterDrawableTextView shareText;

    public final RecyclerView previewList;

    public final View topLine;

    public final TextView titleText;

    public final View statusBar;

    protected TemplateDetailActivity.TemplateDetailHandler mHandler;

    protected TemplateDetailViewModel mViewModel;

    /**
     * Position decides the field: imageView is backIcon and imageView2 actionIcon, and the three
     * CenterDrawableTextViews become shareText, previewText and downloadText in that order. view2
     * is topLine and view3 statusBar. The parameters named textView to textView3 are
     * CenterDrawableTextViews, while textView4 is a plain TextView.
     */
    protected TemplateDetailBinding(Object obj, View view,
                                     int i, ImageView imageView, ImageView imageView2, LinearLayout linearLayout, RecyclerView recyclerView,
                                     CenterDrawableTextView textView,
                                     CenterDrawableTextView textView2,
                                     CenterDrawableTextView textView3,
                                     TextView textView4,
                                     View view2,
                                     View view3) {
        super(obj, view, i);
        this.backIcon = imageView;
        this.actionIcon = imageView2;
        this.actionLayout = linearLayout;
        this.previewList = recyclerView;
        this.shareText = textView;
        this.previewText = textView2;
        this.downloadText = textView3;
        this.titleText = textView4;
        this.topLine = view2;
        this.statusBar = view3;
    }
}
