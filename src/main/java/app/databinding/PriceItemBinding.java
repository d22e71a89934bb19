/*
 * Holds the six TextViews of one price-item container and resolves them from that container's
 * view. bind looks up each id in order and either returns a fully populated binding or throws a
 * NullPointerException naming the first absent id. There is no inflate, so callers pass a view
 * that already exists, as ActivityVipBinding.bind does for each cl_*_container.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.evsavel.ppttemplate.R;

public final class PriceItemBinding {
  /**
   * The container view itself. bind casts it to ConstraintLayout only after all six lookups
   * succeed, so a container of another class fails with ClassCastException at that point.
   */
  private final ConstraintLayout root;

  public final TextView infoText;

  public final TextView oriPriceText;

  public final TextView priceText;

  public final TextView priceUnitText;

  public final TextView tagText;

  public final TextView titleText;

  private PriceItemBinding(ConstraintLayout root, TextView infoText,
      TextView oriPriceText, TextView priceText, TextView priceUnitText,
      TextView tagText, TextView titleText) {
    this.root = root;
    this.infoText = infoText;
    this.oriPriceText = oriPriceText;
    this.priceText = priceText;
    this.priceUnitText = priceUnitText;
    this.tagText = tagText;
    this.titleText = titleText;
  }

  public ConstraintLayout getRoot() {
    return root;
  }

  public static PriceItemBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Example: a container with tv_info and tv_ori_price but no tv_price breaks with id =
    // R.id.tv_price, and the message ends in ":id/tv_price".
    missingId: {
      id = R.id.tv_info;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.tv_ori_price;
      TextView oriPriceText = ViewBindings.findChildViewById(rootView, id);
      if (oriPriceText == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.tv_price_unit;
      TextView priceUnitText = ViewBindings.findChildViewById(rootView, id);
      if (priceUnitText == null) {
        break missingId;
      }

      id = R.id.tv_tag;
      TextView tagText = ViewBindings.findChildViewById(rootView, id);
      if (tagText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new PriceItemBinding((ConstraintLayout) rootView, infoText, oriPriceText, priceText,
          priceUnitText, tagText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
