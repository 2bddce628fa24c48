/*
 * Binds the item_icon_text_session layout: a ConstraintLayout root with a ProgressBar and two
 * TextViews. inflate builds the root unattached, optionally adds it to a parent, then calls bind.
 * bind finds each child by id and throws naming the first that is missing.
 */
package com.cyrilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyrilix.R;

public final class ItemIconTextSessionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textInfo;

  @NonNull
  public final TextView textValue;

  private ItemIconTextSessionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull TextView textInfo, @NonNull TextView textValue) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.textInfo = textInfo;
    this.textValue = textValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIconTextSessionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container LayoutParams for the root and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIconTextSessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps attaching under attachToParent's control; if that
    // flag is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.item_icon_text_session, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIconTextSessionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ProgressBar is found under the resource id progress_bar and stored in the camel-case
      // field progressBar.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textInfo;
      TextView textInfo = ViewBindings.findChildViewById(rootView, id);
      if (textInfo == null) {
        break missingId;
      }

      id = R.id.textValue;
      TextView textValue = ViewBindings.findChildViewById(rootView, id);
      if (textValue == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; another view type throws ClassCastException after all
      // three lookups succeeded.
      return new ItemIconTextSessionBinding((ConstraintLayout) rootView, progressBar, textInfo,
          textValue);
    }
    // Maps the id of the missing view to its resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
