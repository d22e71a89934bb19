/*
 * Holds the views of a screen built from RelativeLayout rows, image views, text views, a divider
 * and a ConstraintLayout, plus slots for a MineFragment.MineHandler and a MineViewModel. The
 * constructor stores every view in a final field, so callers reach them without lookups. The
 * handler and view model fields are protected and are not set in this class.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.evsavel.ppttemplate.ui.fragment.MineFragment;
import viewmodel.MineViewModel;

public abstract class MineBinding extends ViewDataBinding {

    public final RelativeLayout aboutLayout;

    public final ImageView arrowIcon;

    public final ImageView avatarImage;

    public final TextView counterText;

    public final RelativeLayout feedbackLayout;

    public final RelativeLayout helpLayout;

    public final ConstraintLayout headerLayout;

    public final TextView levelText;

    public final RelativeLayout logoutLayout;

    protected MineFragment.MineHandler mHandler;

    protected MineViewModel mViewModel;

    public final TextView nameText;

    public final TextView pointsText;

    public final RelativeLayout shareLayout;

    public final View dividerView;

    public final RelativeLayout versionLayout;

    public final RelativeLayout vipLayout;

    public final TextView vipText;

    /**
     * Views are matched to fields by parameter position, which differs from the field declaration
     * order. relativeLayout to relativeLayout7 become aboutLayout, feedbackLayout, vipLayout,
     * shareLayout, versionLayout, logoutLayout and helpLayout. textView to textView5 become
     * nameText, vipText, levelText, pointsText and counterText. A caller must pass views in this
     * order.
     */
    protected MineBinding(Object obj, View view,
                           int i, RelativeLayout relativeLayout, RelativeLayout relativeLayout2, TextView textView,
                           RelativeLayout relativeLayout3, ImageView imageView, TextView textView2, RelativeLayout relativeLayout4,
                           RelativeLayout relativeLayout5,
                           RelativeLayout relativeLayout6,
                           RelativeLayout relativeLayout7,
                           TextView textView3,
                           TextView textView4,
                           ImageView imageView2,
                           TextView textView5,
                           View view2,
                           ConstraintLayout constraintLayout) {
        super(obj, view, i);
        this.aboutLayout = relativeLayout;
        this.feedbackLayout = relativeLayout2;
        this.nameText = textView;
        this.vipLayout = relativeLayout3;
        this.avatarImage = imageView;
        this.vipText = textView2;
        this.shareLayout = relativeLayout4;
        this.versionLayout = relativeLayout5;
        this.logoutLayout = relativeLayout6;
        this.helpLayout = relativeLayout7;
        this.levelText = textView3;
        this.pointsText = textView4;
        this.arrowIcon = imageView2;
        this.counterText = textView5;
        this.dividerView = view2;
        this.headerLayout = constraintLayout;
    }
}
