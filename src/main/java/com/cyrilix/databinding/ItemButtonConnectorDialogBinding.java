/*
 * Binds the item_button_connector_dialog layout, a FrameLayout root with one TextView child. The
 * root is exposed twice, through getRoot and through the item field, and both point at the same
 * view. inflate and bind share one path, which ends in bind.
 */
package com.cyrilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyrilix.R;

public final class ItemButtonConnectorDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout item;

  @NonNull
  public final TextView textTitle;

  private ItemButtonConnectorDialogBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout item, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.item = item;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemButtonConnectorDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemButtonConnectorDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached; the addView below attaches the view only when the caller asks for it.
    View root = inflater.inflate(R.layout.item_button_connector_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemButtonConnectorDialogBinding bind(@NonNull View rootView) {
    // item is the root view itself and is cast before any lookup. A root that is not a FrameLayout
    // therefore fails here with ClassCastException before the textTitle check.
    FrameLayout item = (FrameLayout) rootView;

    int id;
    missingId: {
      // Only one child is looked up, so a failure here always reports textTitle.
      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      return new ItemButtonConnectorDialogBinding((FrameLayout) rootView, item, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
