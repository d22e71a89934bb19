/*
 * Wraps the views of the R.layout.activity_vip_a layout in one object, so callers reach each child
 * through a typed final field instead of repeated id lookups. inflate creates the layout and hands
 * its root to bind. bind looks up every required child by id in a fixed order, binding each of the
 * six price-item containers through PriceItemBinding.bind as it goes. Only when every lookup
 * succeeds does bind call the private constructor, so a partly filled binding is never returned.
 * If a lookup comes back null, bind stops at that id and throws a NullPointerException that names
 * it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.evsavel.ppttemplate.R;
import com.evsavel.ppttemplate.Widget.VipPrivilegesView;
import com.wm.commonLib.view.CompareCommentsView;
import com.wm.commonLib.view.UserInfoView;

public final class ActivityVipBinding {
  /**
   * The view bind received, cast to RelativeLayout; it is private, so callers read it through
   * getRoot.
   */
  private final RelativeLayout root;

  /**
   * Each PriceItemBinding field wraps one container found by a cl_*_container id. The container's
   * six TextViews were already resolved when bind created it, so callers reach them as, for
   * example, monthContainer.priceText.
   */
  public final PriceItemBinding autoMonthContainer;

  public final PriceItemBinding autoThreeMonthContainer;

  public final PriceItemBinding monthContainer;

  public final PriceItemBinding permanentBottomContainer;

  public final PriceItemBinding twoYearContainer;

  public final PriceItemBinding yearContainer;

  public final CompareCommentsView compareCommentsView;

  public final TextView couponExplainText;

  public final RelativeLayout couponLayout;

  public final TextView couponPriceText;

  public final HorizontalScrollView purchaseTypeScroll;

  public final ImageView imageView3;

  public final ImageView invoiceIcon;

  public final ImageView vipCloseIcon;

  public final ImageView vipDesIcon;

  public final ImageView vipTitleIcon;

  /**
   * A TextView, found under R.id.layout_autorenew_tip.
   */
  public final TextView autorenewTipText;

  public final LinearLayout bottomPurchaseLayout;

  public final LinearLayout countDownTimeLayout;

  public final LinearLayout floatTipsLayout;

  public final LinearLayout autorenewLayout;

  public final LinearLayout purchaseLayout;

  public final LinearLayout purchaseTypeLayout;

  /**
   * The two RadioButtons and payTypeGroup are looked up separately by id; bind does not check that
   * the buttons sit inside the group.
   */
  public final RadioButton aliPayButton;

  public final RadioButton wxPayButton;

  /**
   * An ImageView, found under R.id.receiveCuponText.
   */
  public final ImageView receiveCouponText;

  public final RadioGroup payTypeGroup;

  /**
   * This is not the same field as root: root is set from bind's argument, while this one comes
   * from the R.id.rl_root lookup.
   */
  public final RelativeLayout rootRelativeLayout;

  /**
   * Hour, minute, second and millisecond texts are four separate lookups, so bind fails if any one
   * of them is absent, even when countDownTimeLayout is present.
   */
  public final TextView countDownHourText;

  public final TextView countDownMillisecondText;

  public final TextView countDownMinuteText;

  public final TextView countDownSecondText;

  /**
   * An ImageView, found under R.id.tv_customer_service.
   */
  public final ImageView customerServiceIcon;

  public final TextView floatTipsText;

  public final TextView hintText;

  public final TextView pay1Text;

  public final TextView pay2Text;

  public final TextView vipDesText;

  public final TextView vipPrivacyText;

  public final TextView vipTipsText;

  public final TextView vipTitleText;

  public final UserInfoView userInfoView;

  public final VipPrivilegesView vipPrivilegesView;

  /**
   * Private, so instances come only from bind, which passes no null argument. The parameter order
   * must match the call at the end of bind exactly: many neighbouring parameters share a type, so
   * a swap would still compile and silently wire the wrong view to a field.
   */
  private ActivityVipBinding(RelativeLayout root,
      PriceItemBinding autoMonthContainer,
      PriceItemBinding autoThreeMonthContainer,
      PriceItemBinding monthContainer,
      PriceItemBinding permanentBottomContainer,
      PriceItemBinding twoYearContainer, PriceItemBinding yearContainer,
      CompareCommentsView compareCommentsView, TextView couponExplainText,
      RelativeLayout couponLayout, TextView couponPriceText,
      HorizontalScrollView purchaseTypeScroll, ImageView imageView3,
      ImageView invoiceIcon, ImageView vipCloseIcon,
      ImageView vipDesIcon, ImageView vipTitleIcon,
      TextView autorenewTipText, LinearLayout bottomPurchaseLayout,
      LinearLayout countDownTimeLayout, LinearLayout floatTipsLayout,
      LinearLayout autorenewLayout, LinearLayout purchaseLayout,
      LinearLayout purchaseTypeLayout, RadioButton aliPayButton,
      RadioButton wxPayButton, ImageView receiveCouponText,
      RadioGroup payTypeGroup, RelativeLayout rootRelativeLayout,
      TextView countDownHourText, TextView countDownMillisecondText,
      TextView countDownMinuteText, TextView countDownSecondText,
      ImageView customerServiceIcon, TextView floatTipsText,
      TextView hintText, TextView pay1Text, TextView pay2Text,
      TextView vipDesText, TextView vipPrivacyText,
      TextView vipTipsText, TextView vipTitleText,
      UserInfoView userInfoView, VipPrivilegesView vipPrivilegesView) {
    this.root = root;
    this.autoMonthContainer = autoMonthContainer;
    this.autoThreeMonthContainer = autoThreeMonthContainer;
    this.monthContainer = monthContainer;
    this.permanentBottomContainer = permanentBottomContainer;
    this.twoYearContainer = twoYearContainer;
    this.yearContainer = yearContainer;
    this.compareCommentsView = compareCommentsView;
    this.couponExplainText = couponExplainText;
    this.couponLayout = couponLayout;
    this.couponPriceText = couponPriceText;
    this.purchaseTypeScroll = purchaseTypeScroll;
    this.imageView3 = imageView3;
    this.invoiceIcon = invoiceIcon;
    this.vipCloseIcon = vipCloseIcon;
    this.vipDesIcon = vipDesIcon;
    this.vipTitleIcon = vipTitleIcon;
    this.autorenewTipText = autorenewTipText;
    this.bottomPurchaseLayout = bottomPurchaseLayout;
    this.countDownTimeLayout = countDownTimeLayout;
    this.floatTipsLayout = floatTipsLayout;
    this.autorenewLayout = autorenewLayout;
    this.purchaseLayout = purchaseLayout;
    this.purchaseTypeLayout = purchaseTypeLayout;
    this.aliPayButton = aliPayButton;
    this.wxPayButton = wxPayButton;
    this.receiveCouponText = receiveCouponText;
    this.payTypeGroup = payTypeGroup;
    this.rootRelativeLayout = rootRelativeLayout;
    this.countDownHourText = countDownHourText;
    this.countDownMillisecondText = countDownMillisecondText;
    this.countDownMinuteText = countDownMinuteText;
    this.countDownSecondText = countDownSecondText;
    this.customerServiceIcon = customerServiceIcon;
    this.floatTipsText = floatTipsText;
    this.hintText = hintText;
    this.pay1Text = pay1Text;
    this.pay2Text = pay2Text;
    this.vipDesText = vipDesText;
    this.vipPrivacyText = vipPrivacyText;
    this.vipTipsText = vipTipsText;
    this.vipTitleText = vipTitleText;
    this.userInfoView = userInfoView;
    this.vipPrivilegesView = vipPrivilegesView;
  }

  /**
   * Returns the outermost view of the layout, the same object that inflate created or that bind
   * received.
   */
  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * Shorthand for inflating with no parent and no attach. Without a parent, the inflater has no
   * container from which to build the root's LayoutParams, so the root's layout_ attributes are
   * not applied until the view is added somewhere.
   */
  public static ActivityVipBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because the attach branch calls
   * parent.addView.
   */
  public static ActivityVipBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. With true, it would return parent instead of the
    // new layout root, and bind must receive the layout root. Passing parent still lets the
    // inflater build LayoutParams suited to that parent.
    View root = inflater.inflate(R.layout.activity_vip_a, parent, false);
    // Adding the view by hand after inflating gives the same tree as an attaching inflate, while
    // keeping the layout root in hand.
    if (attachToParent) {
      parent.addView(root);
    }
    // If a child is missing, this throws; when attachToParent was true, the root has already been
    // added to parent by then.
    return bind(root);
  }

  /**
   * Requires rootView to be a RelativeLayout that holds every listed id. Otherwise it throws: a
   * NullPointerException for the first id whose lookup fails, or a ClassCastException at the final
   * cast.
   */
  public static ActivityVipBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Example: if cl_auto_month_container is present but cl_month_container is not, id holds
    // R.id.cl_month_container at the break. The message is then "Missing required view with ID: "
    // followed by a resource name ending in ":id/cl_month_container".
    missingId: {
      id = R.id.cl_auto_month_container;
      // findChildViewById is generic, so its result takes the type of the variable it is assigned
      // to; null means no view under rootView has this id.
      View autoMonthContainer = ViewBindings.findChildViewById(rootView, id);
      if (autoMonthContainer == null) {
        break missingId;
      }
      // The container's children are bound at once, before the next top-level id is tried. If this
      // container lacks tv_price, PriceItemBinding.bind throws naming tv_price, and the later ids
      // here are never checked.
      PriceItemBinding binding_autoMonthContainer = PriceItemBinding.bind(autoMonthContainer);

      id = R.id.cl_auto_three_month_container;
      View autoThreeMonthContainer = ViewBindings.findChildViewById(rootView, id);
      if (autoThreeMonthContainer == null) {
        break missingId;
      }
      PriceItemBinding binding_autoThreeMonthContainer = PriceItemBinding.bind(autoThreeMonthContainer);

      id = R.id.cl_month_container;
      View monthContainer = ViewBindings.findChildViewById(rootView, id);
      if (monthContainer == null) {
        break missingId;
      }
      PriceItemBinding binding_monthContainer = PriceItemBinding.bind(monthContainer);

      id = R.id.cl_permanent_bottom_container;
      View permanentBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (permanentBottomContainer == null) {
        break missingId;
      }
      PriceItemBinding binding_permanentBottomContainer = PriceItemBinding.bind(permanentBottomContainer);

      id = R.id.cl_two_year_container;
      View twoYearContainer = ViewBindings.findChildViewById(rootView, id);
      if (twoYearContainer == null) {
        break missingId;
      }
      PriceItemBinding binding_twoYearContainer = PriceItemBinding.bind(twoYearContainer);

      id = R.id.cl_year_container;
      View yearContainer = ViewBindings.findChildViewById(rootView, id);
      if (yearContainer == null) {
        break missingId;
      }
      PriceItemBinding binding_yearContainer = PriceItemBinding.bind(yearContainer);

      id = R.id.compare_comments_view;
      // The lookup result is assigned straight to the declared type. A view of another class under
      // this id, or under user_info_view or vip_privileges_view, therefore throws
      // ClassCastException here rather than the missing-view exception.
      CompareCommentsView compareCommentsView = ViewBindings.findChildViewById(rootView, id);
      if (compareCommentsView == null) {
        break missingId;
      }

      id = R.id.couponExplanText;
      TextView couponExplainText = ViewBindings.findChildViewById(rootView, id);
      if (couponExplainText == null) {
        break missingId;
      }

      id = R.id.couponLayout;
      RelativeLayout couponLayout = ViewBindings.findChildViewById(rootView, id);
      if (couponLayout == null) {
        break missingId;
      }

      id = R.id.couponPriceText;
      TextView couponPriceText = ViewBindings.findChildViewById(rootView, id);
      if (couponPriceText == null) {
        break missingId;
      }

      id = R.id.hsl_purchase_type;
      HorizontalScrollView purchaseTypeScroll = ViewBindings.findChildViewById(rootView, id);
      if (purchaseTypeScroll == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.iv_invoice;
      ImageView invoiceIcon = ViewBindings.findChildViewById(rootView, id);
      if (invoiceIcon == null) {
        break missingId;
      }

      id = R.id.iv_vip_close;
      ImageView vipCloseIcon = ViewBindings.findChildViewById(rootView, id);
      if (vipCloseIcon == null) {
        break missingId;
      }

      id = R.id.iv_vip_des;
      ImageView vipDesIcon = ViewBindings.findChildViewById(rootView, id);
      if (vipDesIcon == null) {
        break missingId;
      }

      id = R.id.iv_vip_title;
      ImageView vipTitleIcon = ViewBindings.findChildViewById(rootView, id);
      if (vipTitleIcon == null) {
        break missingId;
      }

      id = R.id.layout_autorenew_tip;
      TextView autorenewTipText = ViewBindings.findChildViewById(rootView, id);
      if (autorenewTipText == null) {
        break missingId;
      }

      id = R.id.ll_bottom_purchase;
      LinearLayout bottomPurchaseLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomPurchaseLayout == null) {
        break missingId;
      }

      id = R.id.ll_count_down_time;
      LinearLayout countDownTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (countDownTimeLayout == null) {
        break missingId;
      }

      id = R.id.ll_float_tips;
      LinearLayout floatTipsLayout = ViewBindings.findChildViewById(rootView, id);
      if (floatTipsLayout == null) {
        break missingId;
      }

      id = R.id.ll_layout_autorenew;
      LinearLayout autorenewLayout = ViewBindings.findChildViewById(rootView, id);
      if (autorenewLayout == null) {
        break missingId;
      }

      id = R.id.ll_purchase;
      LinearLayout purchaseLayout = ViewBindings.findChildViewById(rootView, id);
      if (purchaseLayout == null) {
        break missingId;
      }

      id = R.id.ll_purchase_type;
      LinearLayout purchaseTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (purchaseTypeLayout == null) {
        break missingId;
      }

      id = R.id.rb_pay_type_ali;
      RadioButton aliPayButton = ViewBindings.findChildViewById(rootView, id);
      if (aliPayButton == null) {
        break missingId;
      }

      id = R.id.rb_pay_type_wx;
      RadioButton wxPayButton = ViewBindings.findChildViewById(rootView, id);
      if (wxPayButton == null) {
        break missingId;
      }

      id = R.id.receiveCuponText;
      ImageView receiveCouponText = ViewBindings.findChildViewById(rootView, id);
      if (receiveCouponText == null) {
        break missingId;
      }

      id = R.id.rg_vip_pay_type;
      RadioGroup payTypeGroup = ViewBindings.findChildViewById(rootView, id);
      if (payTypeGroup == null) {
        break missingId;
      }

      id = R.id.rl_root;
      RelativeLayout rootRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootRelativeLayout == null) {
        break missingId;
      }

      id = R.id.tv_count_down_hour;
      TextView countDownHourText = ViewBindings.findChildViewById(rootView, id);
      if (countDownHourText == null) {
        break missingId;
      }

      id = R.id.tv_count_down_millisecond;
      TextView countDownMillisecondText = ViewBindings.findChildViewById(rootView, id);
      if (countDownMillisecondText == null) {
        break missingId;
      }

      id = R.id.tv_count_down_minute;
      TextView countDownMinuteText = ViewBindings.findChildViewById(rootView, id);
      if (countDownMinuteText == null) {
        break missingId;
      }

      id = R.id.tv_count_down_second;
      TextView countDownSecondText = ViewBindings.findChildViewById(rootView, id);
      if (countDownSecondText == null) {
        break missingId;
      }

      id = R.id.tv_customer_service;
      ImageView customerServiceIcon = ViewBindings.findChildViewById(rootView, id);
      if (customerServiceIcon == null) {
        break missingId;
      }

      id = R.id.tv_float_tips;
      TextView floatTipsText = ViewBindings.findChildViewById(rootView, id);
      if (floatTipsText == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.tv_pay1;
      TextView pay1Text = ViewBindings.findChildViewById(rootView, id);
      if (pay1Text == null) {
        break missingId;
      }

      id = R.id.tv_pay2;
      TextView pay2Text = ViewBindings.findChildViewById(rootView, id);
      if (pay2Text == null) {
        break missingId;
      }

      id = R.id.tv_vip_des;
      TextView vipDesText = ViewBindings.findChildViewById(rootView, id);
      if (vipDesText == null) {
        break missingId;
      }

      id = R.id.tv_vip_privacy;
      TextView vipPrivacyText = ViewBindings.findChildViewById(rootView, id);
      if (vipPrivacyText == null) {
        break missingId;
      }

      id = R.id.tv_vip_tips;
      TextView vipTipsText = ViewBindings.findChildViewById(rootView, id);
      if (vipTipsText == null) {
        break missingId;
      }

      id = R.id.tv_vip_title;
      TextView vipTitleText = ViewBindings.findChildViewById(rootView, id);
      if (vipTitleText == null) {
        break missingId;
      }

      id = R.id.user_info_view;
      UserInfoView userInfoView = ViewBindings.findChildViewById(rootView, id);
      if (userInfoView == null) {
        break missingId;
      }

      id = R.id.vip_privileges_view;
      VipPrivilegesView vipPrivilegesView = ViewBindings.findChildViewById(rootView, id);
      if (vipPrivilegesView == null) {
        break missingId;
      }

      // Reached only after all 43 top-level lookups succeed, plus six inside each of the six price
      // items. The cast of rootView to RelativeLayout is the last check.
      return new ActivityVipBinding((RelativeLayout) rootView, binding_autoMonthContainer,
          binding_autoThreeMonthContainer, binding_monthContainer,
          binding_permanentBottomContainer, binding_twoYearContainer, binding_yearContainer,
          compareCommentsView, couponExplainText, couponLayout, couponPriceText,
          purchaseTypeScroll, imageView3, invoiceIcon, vipCloseIcon, vipDesIcon, vipTitleIcon,
          autorenewTipText, bottomPurchaseLayout, countDownTimeLayout, floatTipsLayout,
          autorenewLayout, purchaseLayout, purchaseTypeLayout, aliPayButton, wxPayButton,
          receiveCouponText, payTypeGroup, rootRelativeLayout, countDownHourText,
          countDownMillisecondText, countDownMinuteText, countDownSecondText, customerServiceIcon,
          floatTipsText, hintText, pay1Text, pay2Text, vipDesText, vipPrivacyText, vipTipsText,
          vipTitleText, userInfoView, vipPrivilegesView);
    }
    // Turns the numeric id left by the break into its "package:type/entry" resource name, so the
    // message names the view. The String missingId shares the label's name without clashing,
    // because Java keeps labels and variables in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown on purpose as a NullPointerException, although nothing null is dereferenced here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
