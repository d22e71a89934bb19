/*
 * Holds the views of a screen made of RelativeLayout rows, an arrow icon and a divider. It also
 * has protected slots for a SettingActivity.SettingHandler and a SettingActivity.SettingListener
 * that this class does not set.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.evsavel.ppttemplate.ui.SettingActivity;

public abstract class SettingBinding extends ViewDataBinding {

    public final RelativeLayout aboutLayout;

    public final ImageView arrowIcon;

    public final RelativeLayout clearLayout;

    public final View dividerView;

    public final RelativeLayout feedbackLayout;

    public final RelativeLayout agreementLayout;

    public final RelativeLayout logoutLayout;

    public final RelativeLayout privacyLayout;

    protected SettingActivity.SettingHandler mHandler;

    protected SettingActivity.SettingListener mListener;

    /**
     * The six RelativeLayouts map by position to aboutLayout, clearLayout, feedbackLayout,
     * privacyLayout, agreementLayout and logoutLayout. The ImageView and the View sit between them
     * in the parameter list.
     */
    protected SettingBinding(Object obj, View view,
                              int i, RelativeLayout relativeLayout, RelativeLayout relativeLayout2, ImageView imageView,
                              RelativeLayout relativeLayout3, View view2, RelativeLayout relativeLayout4, RelativeLayout relativeLayout5,
                              RelativeLayout relativeLayout6) {
        super(obj, view, i);
        this.aboutLayout = relativeLayout;
        this.clearLayout = relativeLayout2;
        this.arrowIcon = imageView;
        this.feedbackLayout = relativeLayout3;
        this.dividerView = view2;
        this.privacyLayout = relativeLayout4;
        this.agreementLayout = relativeLayout5;
        this.logoutLayout = relativeLayout6;
    }
}
