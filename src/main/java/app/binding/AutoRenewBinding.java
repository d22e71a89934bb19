/*
 * Holds typed references to the views of the auto-renew management screen, plus the two variables
 * a subclass fills in, so callers reach each view without findViewById. The view references are
 * final and set once by the constructor; presenter and cancelListener stay null until the subclass
 * setters run.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

import com.wm.commonLib.activity.AutoRenewSubscribeManageActivity;

public abstract class AutoRenewBinding extends ViewDataBinding {
    public final ImageView backIcon;
    public final LinearLayout autoRenewLayout;
    public final LinearLayout otherCancelLayout;
    public final SwitchCompat autoRenewSwitch;
    public final View arrowView;
    public final View statusBarView;
    public final TextView stateText;
    public final TextView titleText;
    public final RelativeLayout topBarLayout;
    public final View switchLineView;
    /**
     * Set through setVariable in AutoRenewBindingImpl, which only stores it; no binding code there
     * reads it.
     */
    protected AutoRenewSubscribeManageActivity.Presenter presenter;
    /**
     * Read at tap time by AutoRenewBindingImpl.onClick; while it is null a tap on backIcon does
     * nothing.
     */
    protected AutoRenewSubscribeManageActivity.ClickHandler cancelListener;

    /**
     * Parameter order differs from field order (stateText first, statusBarView last).
     * AutoRenewBindingImpl passes its mapped views in exactly this order, and several parameters
     * share the type View, so reordering either side would swap views without any cast error.
     */
    protected AutoRenewBinding(Object obj, View view, int localFieldCount,
                               TextView stateText,
                               ImageView backIcon,
                               RelativeLayout topBarLayout,
                               LinearLayout autoRenewLayout,
                               LinearLayout otherCancelLayout,
                               SwitchCompat autoRenewSwitch,
                               TextView titleText,
                               View arrowView,
                               View switchLineView,
                               View statusBarView) {
        super(obj, view, localFieldCount);
        this.backIcon = backIcon;
        this.autoRenewLayout = autoRenewLayout;
        this.otherCancelLayout = otherCancelLayout;
        this.autoRenewSwitch = autoRenewSwitch;
        this.arrowView = arrowView;
        this.statusBarView = statusBarView;
        this.stateText = stateText;
        this.titleText = titleText;
        this.topBarLayout = topBarLayout;
        this.switchLineView = switchLineView;
    }
}
