/*
 * Base view holder for the launch subscription screen. Its constructor receives every mapped view
 * from a subclass and stores each in a public final field. These include text views for titles,
 * prices and links, layouts and radio buttons for the plans, a banner, a close icon and a video
 * view. Three fields are nested ItemTemplateInfoBinding objects, whose own views are reached
 * through them. A LaunchSubscribeActions presenter and a LaunchViewModel are held for a subclass
 * to assign.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.evsavel.ppttemplate.ui.LaunchSubscribeActivity;

import viewmodel.LaunchViewModel;

public abstract class LaunchSubscribeBaseBinding extends ViewDataBinding {
  public final TextView titleText;

  /**
   * This is a binding object, not a view; reach its views through its own fields.
   */
  public final ItemTemplateInfoBinding firstOption;

  public final ConstraintLayout rootLayout;

  public final ItemTemplateInfoBinding secondOption;

  public final ItemTemplateInfoBinding thirdOption;

  public final LinearLayout planLayout;

  public final TextView priceText;

  public final RelativeLayout bannerLayout;

  public final TextView subtitleText;

  public final ImageView closeIcon;

  public final LinearLayout monthlyLayout;

  public final LinearLayout yearlyLayout;

  public final LinearLayout lifetimeLayout;

  public final LinearLayout trialLayout;

  public final RadioButton monthlyRadio;

  public final RadioButton yearlyRadio;

  public final ImageView bannerIcon;

  /**
   * Holds the plan choices. This class keeps only the reference and tracks no checked state.
   */
  public final RadioGroup planGroup;

  public final TextView monthlyPriceText;

  public final TextView yearlyPriceText;

  public final TextView lifetimePriceText;

  public final TextView trialText;

  public final TextView continueText;

  public final TextView restoreText;

  public final TextView termsText;

  public final TextView privacyText;

  /**
   * Kept as a plain reference; this class starts, stops and configures no playback.
   */
  public final VideoView videoView;

  public final TextView footerText;

  /**
   * Both start null; nothing in this class reads or binds them.
   */
  protected LaunchSubscribeActivity.LaunchSubscribeActions presenter;

  protected LaunchViewModel viewModel;

  /**
   * Parameter order, not field names, decides which view lands in which field, so a subclass must
   * pass the views in exactly this order. For example, swapping monthlyRadio and yearlyRadio would
   * compile and silently swap the two fields.
   */
  protected LaunchSubscribeBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, ItemTemplateInfoBinding firstOption, ConstraintLayout rootLayout,
      ItemTemplateInfoBinding secondOption, ItemTemplateInfoBinding thirdOption,
      LinearLayout planLayout, TextView priceText, RelativeLayout bannerLayout, TextView subtitleText,
      ImageView closeIcon, LinearLayout monthlyLayout, LinearLayout yearlyLayout,
      LinearLayout lifetimeLayout, LinearLayout trialLayout, RadioButton monthlyRadio,
      RadioButton yearlyRadio, ImageView bannerIcon, RadioGroup planGroup, TextView monthlyPriceText,
      TextView yearlyPriceText, TextView lifetimePriceText, TextView trialText,
      TextView continueText, TextView restoreText, TextView termsText, TextView privacyText,
      VideoView videoView, TextView footerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.firstOption = firstOption;
    this.rootLayout = rootLayout;
    this.secondOption = secondOption;
    this.thirdOption = thirdOption;
    this.planLayout = planLayout;
    this.priceText = priceText;
    this.bannerLayout = bannerLayout;
    this.subtitleText = subtitleText;
    this.closeIcon = closeIcon;
    this.monthlyLayout = monthlyLayout;
    this.yearlyLayout = yearlyLayout;
    this.lifetimeLayout = lifetimeLayout;
    this.trialLayout = trialLayout;
    this.monthlyRadio = monthlyRadio;
    this.yearlyRadio = yearlyRadio;
    this.bannerIcon = bannerIcon;
    this.planGroup = planGroup;
    this.monthlyPriceText = monthlyPriceText;
    this.yearlyPriceText = yearlyPriceText;
    this.lifetimePriceText = lifetimePriceText;
    this.trialText = trialText;
    this.continueText = continueText;
    this.restoreText = restoreText;
    this.termsText = termsText;
    this.privacyText = privacyText;
    this.videoView = videoView;
    this.footerText = footerText;
  }
}
