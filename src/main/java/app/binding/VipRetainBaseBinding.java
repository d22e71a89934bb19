/*
 * Holds the views of a retention offer layout as public final fields. These include price and
 * coupon texts, texts named for days, hours, minutes, seconds and ms, two payment texts, a buy
 * icon, a protocol text, and top and close layouts. VipRetainBinding maps the layout into slots
 * and passes each cast view into the protected constructor. That constructor forwards the binding
 * component, root and observed-field count to ViewDataBinding before storing the views.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class VipRetainBaseBinding extends ViewDataBinding {

    @NonNull
    public final TextView buyPriceText;
    @NonNull
    public final TextView couponManjianText;
    @NonNull
    public final TextView couponPriceText;
    @NonNull
    public final TextView originPriceText;
    @NonNull
    public final ImageView retainBuyIcon;
    @NonNull
    public final RelativeLayout retainCloseLayout;
    @NonNull
    public final RelativeLayout retainTopLayout;
    @NonNull
    public final TextView retainWxText;
    @NonNull
    public final TextView retainZhifubaoText;
    @NonNull
    public final TextView timeDayText;
    @NonNull
    public final TextView timeHoursText;
    @NonNull
    public final TextView timeHoursTempText;
    @NonNull
    public final TextView timeMinText;
    @NonNull
    public final TextView timeMsText;
    @NonNull
    public final TextView timeSecText;
    @NonNull
    public final TextView tvDayText;
    @NonNull
    public final TextView vipDescText;
    @NonNull
    public final TextView vipProtocolText;

    /**
     * Eighteen views in declaration order, and a subclass must supply them in exactly this order.
     * VipRetainBinding does so by reading slots out of order, such as slot 12 first as
     * buyPriceText.
     */
    protected VipRetainBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView buyPriceText
        , TextView couponManjianText
        , TextView couponPriceText
        , TextView originPriceText
        , ImageView retainBuyIcon
        , RelativeLayout retainCloseLayout
        , RelativeLayout retainTopLayout
        , TextView retainWxText
        , TextView retainZhifubaoText
        , TextView timeDayText
        , TextView timeHoursText
        , TextView timeHoursTempText
        , TextView timeMinText
        , TextView timeMsText
        , TextView timeSecText
        , TextView tvDayText
        , TextView vipDescText
        , TextView vipProtocolText
    ) {
        // Runs before the assignments because Java requires the superclass constructor first. The
        // fields are final, so this constructor is the only place they are set.
        super(_bindingComponent, _root, _localFieldCount);
        this.buyPriceText = buyPriceText;
        this.couponManjianText = couponManjianText;
        this.couponPriceText = couponPriceText;
        this.originPriceText = originPriceText;
        this.retainBuyIcon = retainBuyIcon;
        this.retainCloseLayout = retainCloseLayout;
        this.retainTopLayout = retainTopLayout;
        this.retainWxText = retainWxText;
        this.retainZhifubaoText = retainZhifubaoText;
        this.timeDayText = timeDayText;
        this.timeHoursText = timeHoursText;
        this.timeHoursTempText = timeHoursTempText;
        this.timeMinText = timeMinText;
        this.timeMsText = timeMsText;
        this.timeSecText = timeSecText;
        this.tvDayText = tvDayText;
        this.vipDescText = vipDescText;
        this.vipProtocolText = vipProtocolText;
    }

}
