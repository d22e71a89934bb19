/*
 * Declares the views of the vip_retain_dialog_v2 layout as public final fields and inflates that
 * layout through static methods. inflate passes the resource to ViewDataBinding.inflateInternal
 * with no parent and attachToRoot false. The caller therefore gets a detached view tree and must
 * add it to a window or container itself. The protected constructor stores the views that a
 * subclass passes in after mapping the layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.wm.commonLib.R;

public abstract class VipRetainDialogBinding extends ViewDataBinding {

    @NonNull
    public final ImageView closeIcon;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView descText;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final TextView originalPriceText;
    @NonNull
    public final LinearLayout benefitsLayout;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final TextView timeHoursText;
    @NonNull
    public final TextView timeMinText;
    @NonNull
    public final LinearLayout payLayout;
    /**
     * Guidelines are ConstraintLayout positioning helpers that draw nothing, but they are exposed
     * like the other views.
     */
    @NonNull
    public final Guideline startGuideline;
    @NonNull
    public final Guideline middleGuideline;
    @NonNull
    public final Guideline endGuideline;
    /**
     * Set from its own constructor argument, independently of the _root passed to ViewDataBinding.
     */
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final LinearLayout wechatLayout;
    @NonNull
    public final LinearLayout alipayLayout;
    @NonNull
    public final ImageView wechatIcon;
    @NonNull
    public final LinearLayout couponLayout;
    @NonNull
    public final ImageView alipayIcon;
    @NonNull
    public final TextView couponText;
    @NonNull
    public final ImageView checkIcon;
    @NonNull
    public final TextView protocolText;
    @NonNull
    public final TextView agreementText;
    @NonNull
    public final TextView buyText;
    @NonNull
    public final TextView retainText;
    @NonNull
    public final TextView hoursText;
    @NonNull
    public final TextView minText;
    @NonNull
    public final TextView secText;

    /**
     * Twenty-eight views in declaration order, and a subclass has to pass them in exactly this
     * order. Same-typed neighbours, such as the three Guidelines or adjacent TextViews, would
     * still compile if swapped but would reach the wrong view.
     */
    protected VipRetainDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView closeIcon
        , TextView titleText
        , TextView descText
        , TextView priceText
        , TextView originalPriceText
        , LinearLayout benefitsLayout
        , TextView timeText
        , TextView timeHoursText
        , TextView timeMinText
        , LinearLayout payLayout
        , Guideline startGuideline
        , Guideline middleGuideline
        , Guideline endGuideline
        , ConstraintLayout rootLayout
        , LinearLayout wechatLayout
        , LinearLayout alipayLayout
        , ImageView wechatIcon
        , LinearLayout couponLayout
        , ImageView alipayIcon
        , TextView couponText
        , ImageView checkIcon
        , TextView protocolText
        , TextView agreementText
        , TextView buyText
        , TextView retainText
        , TextView hoursText
        , TextView minText
        , TextView secText
    ) {
        // Comes first, as Java requires; the 28 final fields can only be assigned after it, here
        // in the constructor.
        super(_bindingComponent, _root, _localFieldCount);
        this.closeIcon = closeIcon;
        this.titleText = titleText;
        this.descText = descText;
        this.priceText = priceText;
        this.originalPriceText = originalPriceText;
        this.benefitsLayout = benefitsLayout;
        this.timeText = timeText;
        this.timeHoursText = timeHoursText;
        this.timeMinText = timeMinText;
        this.payLayout = payLayout;
        this.startGuideline = startGuideline;
        this.middleGuideline = middleGuideline;
        this.endGuideline = endGuideline;
        this.rootLayout = rootLayout;
        this.wechatLayout = wechatLayout;
        this.alipayLayout = alipayLayout;
        this.wechatIcon = wechatIcon;
        this.couponLayout = couponLayout;
        this.alipayIcon = alipayIcon;
        this.couponText = couponText;
        this.checkIcon = checkIcon;
        this.protocolText = protocolText;
        this.agreementText = agreementText;
        this.buyText = buyText;
        this.retainText = retainText;
        this.hoursText = hoursText;
        this.minText = minText;
        this.secText = secText;
    }

    @NonNull
    public static VipRetainDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses DataBindingUtil's default component, which stays null unless one has been set.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static VipRetainDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With a null parent, LayoutInflater ignores the layout_width and layout_height attributes
        // on the root element, so whoever shows this view must supply layout params. The cast
        // assumes the binding built for this layout is a VipRetainDialogBinding.
        return (VipRetainDialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.vip_retain_dialog_v2, null, false, component);
    }
}
