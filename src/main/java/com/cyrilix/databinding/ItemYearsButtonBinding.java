/*
 * Binds the item_years_button layout, a FrameLayout root containing a CardView and a TextView, to
 * typed fields. inflate produces the root and bind resolves cardItem and then textItem beneath it.
 * bind throws with the first missing ID's resource name if either lookup fails.
 */
package com.cyrilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyrilix.R;

public final class ItemYearsButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView cardItem;

  @NonNull
  public final TextView textItem;

  private ItemYearsButtonBinding(@NonNull FrameLayout rootView, @NonNull CardView cardItem,
      @NonNull TextView textItem) {
    this.rootView = rootView;
    this.cardItem = cardItem;
    this.textItem = textItem;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemYearsButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemYearsButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching so bind receives this layout's FrameLayout root;
    // parent only provides layout parameters.
    View root = inflater.inflate(R.layout.item_years_button, parent, false);
    if (attachToParent) {
      // A null parent here throws, so attachToParent true requires a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemYearsButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is assigned ahead of each lookup so the code after the block can report the missing
      // one.
      id = R.id.cardItem;
      CardView cardItem = ViewBindings.findChildViewById(rootView, id);
      if (cardItem == null) {
        break missingId;
      }

      id = R.id.textItem;
      TextView textItem = ViewBindings.findChildViewById(rootView, id);
      if (textItem == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new ItemYearsButtonBinding((FrameLayout) rootView, cardItem, textItem);
    }
    // Only a failed lookup leads here; cardItem is named if it was missing, otherwise textItem.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
