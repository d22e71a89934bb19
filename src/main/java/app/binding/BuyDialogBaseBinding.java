/*
 * Holds the views of a purchase dialog as public final fields, so callers reach them without
 * looking them up. A concrete subclass maps the inflated layout into an array of views and passes
 * each one, cast to its type, into the protected constructor. That constructor hands the binding
 * component, root view and observed-field count to ViewDataBinding, then stores the views. Nothing
 * here binds data, and the fields are set once and never reassigned.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class BuyDialogBaseBinding extends ViewDataBinding {

    @NonNull
    public final TextView aliPayText;
    @NonNull
    public final TextView buyButtonText;
    @NonNull
    public final TextView buyPriceText;
    @NonNull
    public final TextView buyTempText;
    @NonNull
    public final TextView cancelTempText;
    @NonNull
    public final LinearLayout chaozhiLayout;
    @NonNull
    public final ImageView closeIcon;
    @NonNull
    public final TextView couponPriceText;
    @NonNull
    public final TextView manjianText;
    @NonNull
    public final TextView originPriceText;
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
    public final RelativeLayout toBuyLayout;
    @NonNull
    public final TextView vipProtocolText;
    @NonNull
    public final TextView weixinPayText;

    /**
     * Parameters after _localFieldCount come in field declaration order, not layout slot order.
     * BuyDialogBinding must therefore cast each array slot into the matching position; swapping
     * two TextView arguments still compiles but wires the wrong view.
     */
    protected BuyDialogBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView aliPayText
        , TextView buyButtonText
        , TextView buyPriceText
        , TextView buyTempText
        , TextView cancelTempText
        , LinearLayout chaozhiLayout
        , ImageView closeIcon
        , TextView couponPriceText
        , TextView manjianText
        , TextView originPriceText
        , TextView timeHoursText
        , TextView timeHoursTempText
        , TextView timeMinText
        , TextView timeMsText
        , TextView timeSecText
        , RelativeLayout toBuyLayout
        , TextView vipProtocolText
        , TextView weixinPayText
    ) {
        // Must run first, as Java requires. ViewDataBinding needs the root and the number of
        // observable fields the subclass registers, which BuyDialogBinding gives as 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.aliPayText = aliPayText;
        this.buyButtonText = buyButtonText;
        this.buyPriceText = buyPriceText;
        this.buyTempText = buyTempText;
        this.cancelTempText = cancelTempText;
        this.chaozhiLayout = chaozhiLayout;
        this.closeIcon = closeIcon;
        this.couponPriceText = couponPriceText;
        this.manjianText = manjianText;
        this.originPriceText = originPriceText;
        this.timeHoursText = timeHoursText;
        this.timeHoursTempText = timeHoursTempText;
        this.timeMinText = timeMinText;
        this.timeMsText = timeMsText;
        this.timeSecText = timeSecText;
        this.toBuyLayout = toBuyLayout;
        this.vipProtocolText = vipProtocolText;
        this.weixinPayText = weixinPayText;
    }

}
