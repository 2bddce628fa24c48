/*
 * Binds the item_info_charging_disabled layout: a FrameLayout root with an ImageView, a CardView
 * and three TextViews. inflate builds the root unattached, optionally adds it to a parent, then
 * calls bind. bind takes the root as buttonItem by a cast, then looks up the remaining children in
 * order and throws naming the first one missing.
 */
package com.cyrilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyrilix.R;

public final class ItemInfoChargingDisabledBinding implements ViewBinding {
  /**
   * The same object as buttonItem; both are the root passed to bind.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout buttonItem;

  @NonNull
  public final ImageView imageConnector;

  @NonNull
  public final CardView itemCars;

  @NonNull
  public final TextView textChargVol;

  @NonNull
  public final TextView textItem;

  @NonNull
  public final TextView textName;

  private ItemInfoChargingDisabledBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout buttonItem, @NonNull ImageView imageConnector,
      @NonNull CardView itemCars, @NonNull TextView textChargVol, @NonNull TextView textItem,
      @NonNull TextView textName) {
    this.rootView = rootView;
    this.buttonItem = buttonItem;
    this.imageConnector = imageConnector;
    this.itemCars = itemCars;
    this.textChargVol = textChargVol;
    this.textItem = textItem;
    this.textName = textName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInfoChargingDisabledBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the root gets no parent LayoutParams and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInfoChargingDisabledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the flag; if attachToParent is true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.item_info_charging_disabled, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInfoChargingDisabledBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a FrameLayout throws
      // ClassCastException even when children are also missing, and id is not yet assigned at this
      // point.
      FrameLayout buttonItem = (FrameLayout) rootView;

      // The first assignment to id, so every break below leaves a real id for the error path.
      id = R.id.imageConnector;
      ImageView imageConnector = ViewBindings.findChildViewById(rootView, id);
      if (imageConnector == null) {
        break missingId;
      }

      id = R.id.itemCars;
      CardView itemCars = ViewBindings.findChildViewById(rootView, id);
      if (itemCars == null) {
        break missingId;
      }

      id = R.id.textChargVol;
      TextView textChargVol = ViewBindings.findChildViewById(rootView, id);
      if (textChargVol == null) {
        break missingId;
      }

      id = R.id.textItem;
      TextView textItem = ViewBindings.findChildViewById(rootView, id);
      if (textItem == null) {
        break missingId;
      }

      id = R.id.textName;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      // Five children are checked, but the root fills both the rootView and buttonItem slots.
      return new ItemInfoChargingDisabledBinding((FrameLayout) rootView, buttonItem, imageConnector,
          itemCars, textChargVol, textItem, textName);
    }
    // Reports the first missing child in lookup order, e.g. R.id.textItem if all views before it
    // exist.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
