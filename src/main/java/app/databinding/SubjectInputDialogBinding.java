/*
 * Wraps the R.layout.dialog_ppt_subject_input layout: a ConstraintLayout root holding one
 * EditText, one ImageView and three TextViews. inflate creates the layout unattached, optionally
 * adds it to parent, and hands the root to bind. bind resolves the five children by id in a fixed
 * order. It returns a populated binding only when every child is found; otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.evsavel.ppttemplate.R;

public final class SubjectInputDialogBinding {
  private final ConstraintLayout root;

  public final EditText subjectInput;

  public final ImageView closeIcon;

  public final TextView countText;

  public final TextView titleText;

  public final TextView startText;

  private SubjectInputDialogBinding(ConstraintLayout root,
      EditText subjectInput, ImageView closeIcon, TextView countText,
      TextView titleText, TextView startText) {
    this.root = root;
    this.subjectInput = subjectInput;
    this.closeIcon = closeIcon;
    this.countText = countText;
    this.titleText = titleText;
    this.startText = startText;
  }

  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * parent must be non-null when attachToParent is true. If bind then throws, the layout has
   * already been added to parent.
   */
  public static SubjectInputDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_ppt_subject_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SubjectInputDialogBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Example: with et_subject_input and iv_subject_input_close present but tv_subject_input_count
    // absent, id is R.id.tv_subject_input_count at the break, and the message ends in
    // ":id/tv_subject_input_count".
    missingId: {
      id = R.id.et_subject_input;
      EditText subjectInput = ViewBindings.findChildViewById(rootView, id);
      if (subjectInput == null) {
        break missingId;
      }

      id = R.id.iv_subject_input_close;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.tv_subject_input_count;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.tv_subject_input_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tv_subject_start;
      TextView startText = ViewBindings.findChildViewById(rootView, id);
      if (startText == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new SubjectInputDialogBinding((ConstraintLayout) rootView, subjectInput, closeIcon,
          countText, titleText, startText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
