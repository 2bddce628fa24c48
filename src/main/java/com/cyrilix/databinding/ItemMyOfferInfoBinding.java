/*
 * Binds the item_my_offer_info layout, whose root is a FrameLayout, to typed references for its
 * card, list and title views. Both inflate overloads end in bind. bind looks up each child by ID
 * in a fixed order and either builds the binding or throws, naming the first ID it could not find.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyrilix.R;

public final class ItemMyOfferInfoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView itemCars;

  @NonNull
  public final RecyclerView propertiesList;

  @NonNull
  public final TextView textTitle;

  private ItemMyOfferInfoBinding(@NonNull FrameLayout rootView, @NonNull CardView itemCars,
      @NonNull RecyclerView propertiesList, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.itemCars = itemCars;
    this.propertiesList = propertiesList;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyOfferInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyOfferInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets a non-null parent supply layout parameters without
    // adding the view, so bind always receives the inflated root itself.
    View root = inflater.inflate(R.layout.item_my_offer_info, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true; the single-argument inflate
      // passes null with false, so it never reaches this line.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyOfferInfoBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break out of this block it still holds the ID that
    // was not found; later lookups are skipped once one fails.
    missingId: {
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

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a FrameLayout.
      return new ItemMyOfferInfoBinding((FrameLayout) rootView, itemCars, propertiesList, textTitle);
    }
    // Reached only via break. getResourceName turns the numeric ID into its resource name, so a
    // missing propertiesList is reported by that name rather than by its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
