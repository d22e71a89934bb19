/*
 * Holds final references to every view of the payment page: the banner and its indicator, two
 * price groups with current and old price texts, two container views, the pay button with its text
 * and timer, the remark and purchase-info texts, and the bottom layout. It declares no binding
 * variables, so the object is a typed view holder only; PayPageBindingImpl supplies each reference
 * once through the constructor and none can be reassigned afterwards.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.wm.commonLib.bean.BannerIndicator;
import com.youth.banner.Banner;

public abstract class PayPageBinding extends ViewDataBinding {
    public final ImageView backButton;
    public final LinearLayout payBottomLayout;
    public final ConstraintLayout priceGroup1;
    public final LinearLayout priceGroup2;
    public final Banner banner;
    public final LinearLayout payButton;
    public final RecyclerView recyclerView;
    public final TextView payText;
    public final TextView price11Text;
    public final TextView price12Text;
    public final TextView price13Text;
    public final TextView price21Text;
    public final TextView price23Text;
    public final TextView purchaseInfoText;

    public final FrameLayout bannerContainer;
    public final RelativeLayout payRootLayout;
    /**
     * This field and alipayContainerView are typed as plain View, so only generic View operations
     * are available on them without a cast.
     */
    public final View wechatContainerView;
    public final View alipayContainerView;

    public final TextView oldPrice1Text;
    public final TextView oldPrice2Text;
    public final TextView timerText;
    public final TextView remarkText;
    public final View payLineView;
    public final LinearLayout topTitleLayout;
    public final LinearLayout oldPayArea;

    /**
     * The argument order here is the contract with PayPageBindingImpl, which passes bindings slots
     * by position. It does not follow field order (banner comes first, payLineView last), and the
     * long run of TextView parameters would swap silently if two were reordered, since every cast
     * would still succeed.
     */
    protected PayPageBinding(Object obj, View view, int localFieldCount,
                             Banner banner,
                             LinearLayout payButton,
                             LinearLayout oldPayArea,
                             BannerIndicator bannerIndex,
                             ImageView backButton,
                             View alipayContainerView,
                             FrameLayout bannerContainer,
                             LinearLayout payBottomLayout,
                             ConstraintLayout priceGroup1,
                             LinearLayout priceGroup2,
                             LinearLayout topTitleLayout,
                             View wechatContainerView,
                             RecyclerView recyclerView,
                             RelativeLayout payRootLayout,
                             TextView oldPrice1Text,
                             TextView oldPrice2Text,
                             TextView payText,
                             TextView price11Text,
                             TextView price12Text,
                             TextView price13Text,
                             TextView price21Text,
                             TextView price23Text,
                             TextView purchaseInfoText,
                             TextView remarkText,
                             TextView timerText,
                             View payLineView) {
        // Must run first: Java requires the ViewDataBinding constructor before any final field is
        // assigned.
        super(obj, view, localFieldCount);
        this.backButton = backButton;
        this.banner = banner;
        this.payBottomLayout = payBottomLayout;
        this.payButton = payButton;
        this.priceGroup1 = priceGroup1;
        this.priceGroup2 = priceGroup2;
        this.recyclerView = recyclerView;
        this.bannerContainer = bannerContainer;
        this.alipayContainerView = alipayContainerView;
        this.oldPayArea = oldPayArea;
        this.wechatContainerView = wechatContainerView;
        this.oldPrice1Text = oldPrice1Text;
        this.oldPrice2Text = oldPrice2Text;
        this.payRootLayout = payRootLayout;
        this.payText = payText;
        this.price11Text = price11Text;
        this.price12Text = price12Text;
        this.price13Text = price13Text;
        this.price21Text = price21Text;
        this.price23Text = price23Text;
        this.purchaseInfoText = purchaseInfoText;
        this.remarkText = remarkText;
        this.timerText = timerText;
        this.payLineView = payLineView;
        this.topTitleLayout = topTitleLayout;
        // The only field whose name differs from its parameter: bannerIndex is stored as
        // indicator.
        this.indicator = bannerIndex;
    }
    /**
     * Declared after the constructor but still a final instance field assigned there, so its
     * position has no effect on initialisation.
     */
    public final BannerIndicator indicator;
}
