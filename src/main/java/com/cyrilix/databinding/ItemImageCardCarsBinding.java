/*
 * Binds the item_image_card_cars layout: a FrameLayout root holding a CardView and an ImageView.
 * inflate creates the root unattached, adds it to the parent only when asked, then passes it to
 * bind. The item field is the root itself rather than a looked-up child.
 */
package com.cyrilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyrilix.R;

public final class ItemImageCardCarsBinding implements ViewBinding {
  /**
   * The same object as item; both are set from the one root passed to bind.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView cardItem;

  @NonNull
  public final ImageView imageCar;

  @NonNull
  public final FrameLayout item;

  private ItemImageCardCarsBinding(@NonNull FrameLayout rootView, @NonNull CardView cardItem,
      @NonNull ImageView imageCar, @NonNull FrameLayout item) {
    this.rootView = rootView;
    this.cardItem = cardItem;
    this.imageCar = imageCar;
    this.item = item;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImageCardCarsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no container LayoutParams and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImageCardCarsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only supplies LayoutParams; with attachToParent true a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.item_image_card_cars, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImageCardCarsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cardItem;
      CardView cardItem = ViewBindings.findChildViewById(rootView, id);
      if (cardItem == null) {
        break missingId;
      }

      id = R.id.imageCar;
      ImageView imageCar = ViewBindings.findChildViewById(rootView, id);
      if (imageCar == null) {
        break missingId;
      }

      // item is the root cast, not found by id, so it can never trigger the missing-view error; a
      // root that is not a FrameLayout throws ClassCastException here.
      FrameLayout item = (FrameLayout) rootView;

      return new ItemImageCardCarsBinding((FrameLayout) rootView, cardItem, imageCar, item);
    }
    // Only cardItem or imageCar can reach this path, and id names whichever was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
