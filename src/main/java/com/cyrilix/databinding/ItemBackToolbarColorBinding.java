/*
 * Binds the item_back_toolbar_color layout, which has the same children as the plain back toolbar:
 * a RelativeLayout root, an ImageView and a TextView. bind is the single place where views are
 * resolved. Both inflate overloads call it after inflating, and it builds the object only when
 * both children exist.
 */
package com.cyrilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyrilix.R;

public final class ItemBackToolbarColorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView toolbarTitle;

  private ItemBackToolbarColorBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backButton, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBackToolbarColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBackToolbarColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied afterward through addView rather than by the inflater, so a parent
    // is needed when it is true.
    View root = inflater.inflate(R.layout.item_back_toolbar_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBackToolbarColorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // Casting the root to RelativeLayout throws ClassCastException if the layout's root is
      // another type.
      return new ItemBackToolbarColorBinding((RelativeLayout) rootView, backButton, toolbarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception text ends with the resource name of whichever id was last assigned before the
    // break.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
