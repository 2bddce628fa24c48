/*
 * Binds the item_my_cars_info layout: a FrameLayout root holding an ImageView, a CardView and a
 * RecyclerView. inflate builds the root unattached, optionally adds it to a parent, and passes it
 * to bind. bind finds each child by id and throws naming the first that is missing.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyrilix.R;

public final class ItemMyCarsInfoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageCars;

  @NonNull
  public final CardView itemCars;

  @NonNull
  public final RecyclerView propertiesList;

  private ItemMyCarsInfoBinding(@NonNull FrameLayout rootView, @NonNull ImageView imageCars,
      @NonNull CardView itemCars, @NonNull RecyclerView propertiesList) {
    this.rootView = rootView;
    this.imageCars = imageCars;
    this.itemCars = itemCars;
    this.propertiesList = propertiesList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyCarsInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is not attached and gets no container LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyCarsInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is decided by the flag below; attachToParent true needs a non-null parent or
    // addView throws.
    View root = inflater.inflate(R.layout.item_my_cars_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyCarsInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups go imageCars, itemCars, propertiesList; the first one absent ends the search with
      // id set to it.
      id = R.id.imageCars;
      ImageView imageCars = ViewBindings.findChildViewById(rootView, id);
      if (imageCars == null) {
        break missingId;
      }

      id = R.id.itemCars;
      CardView itemCars = ViewBindings.findChildViewById(rootView, id);
      if (itemCars == null) {
        break missingId;
      }

      id = R.id.propertiesList;
      RecyclerView propertiesList = ViewBindings.findChildViewById(rootView, id);
      if (propertiesList == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws ClassCastException; propertiesList is
      // only found here, not configured.
      return new ItemMyCarsInfoBinding((FrameLayout) rootView, imageCars, itemCars, propertiesList);
    }
    // Names the missing view in the exception by resolving its id through the root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
