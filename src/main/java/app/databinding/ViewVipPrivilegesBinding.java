/*
 * Inflates and binds a ConstraintLayout holding a title and a RecyclerView of privileges. inflate
 * builds the view tree and passes it to bind, which looks up both children by ID and keeps them in
 * final fields, or throws naming the first ID it cannot find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.evsavel.ppttemplate.R;

public final class ViewVipPrivilegesBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvVipPrivileges;

  @NonNull
  public final TextView tvTitle;

  private ViewVipPrivilegesBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvVipPrivileges, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.rvVipPrivileges = rvVipPrivileges;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ViewVipPrivilegesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets parent supply layout params, and bind
    // receives the inflated root rather than the parent; any attaching is then done by addView.
    View root = inflater.inflate(R.layout.view_vip_privileges, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVipPrivilegesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_vip_privileges;
      RecyclerView rvVipPrivileges = ViewBindings.findChildViewById(rootView, id);
      if (rvVipPrivileges == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ViewVipPrivilegesBinding((ConstraintLayout) rootView, rvVipPrivileges, tvTitle);
    }
    // Reached only through a break, when id holds the first missing view's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
