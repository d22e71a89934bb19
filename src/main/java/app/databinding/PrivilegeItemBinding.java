/*
 * Wraps one privilege row from R.layout.item_privileges_view: an icon and two TextViews under a
 * LinearLayout root. inflate builds the row and passes its root to bind. bind looks up the three
 * children by id and returns a binding only when all of them exist; otherwise it throws a
 * NullPointerException naming the first absent id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.evsavel.ppttemplate.R;

public final class PrivilegeItemBinding {
  private final LinearLayout root;

  public final ImageView privilegeIcon;

  public final TextView descText;

  public final TextView titleText;

  private PrivilegeItemBinding(LinearLayout root, ImageView privilegeIcon,
      TextView descText, TextView titleText) {
    this.root = root;
    this.privilegeIcon = privilegeIcon;
    this.descText = descText;
    this.titleText = titleText;
  }

  public LinearLayout getRoot() {
    return root;
  }

  /**
   * parent must be non-null when attachToParent is true. The row is inflated unattached so that
   * bind gets the row itself rather than parent, and is then added by hand.
   */
  public static PrivilegeItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_privileges_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PrivilegeItemBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_privilege_icon;
      ImageView privilegeIcon = ViewBindings.findChildViewById(rootView, id);
      if (privilegeIcon == null) {
        break missingId;
      }

      id = R.id.tv_vip_privilege_desc;
      TextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.tv_vip_privilege_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The row root must be a LinearLayout, or this cast throws.
      return new PrivilegeItemBinding((LinearLayout) rootView, privilegeIcon, descText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
