/*
 * Binds the item_cars layout: a FrameLayout root holding an image, a CardView, two RecyclerViews
 * and a title. bind looks up these five children in a fixed order and constructs the binding only
 * when all are found. Otherwise the first missing one is named in a NullPointerException. Both
 * inflate overloads inflate the layout and hand the root to bind.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyrilix.R;

public final class ItemCarsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageCars;

  /**
   * itemCars is a child CardView found by id, distinct from the FrameLayout root returned by
   * getRoot.
   */
  @NonNull
  public final CardView itemCars;

  /**
   * Only the RecyclerView views are held; this class sets no adapters or layout managers on them.
   */
  @NonNull
  public final RecyclerView propertiesList;

  @NonNull
  public final RecyclerView recyclerViewColorCars;

  @NonNull
  public final TextView textTitle;

  private ItemCarsBinding(@NonNull FrameLayout rootView, @NonNull ImageView imageCars,
      @NonNull CardView itemCars, @NonNull RecyclerView propertiesList,
      @NonNull RecyclerView recyclerViewColorCars, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.imageCars = imageCars;
    this.itemCars = itemCars;
    this.propertiesList = propertiesList;
    this.recyclerViewColorCars = recyclerViewColorCars;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCarsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCarsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with parent used only for layout params; addView attaches the view when
    // requested.
    View root = inflater.inflate(R.layout.item_cars, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCarsBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run imageCars, itemCars, propertiesList, recyclerViewColorCars, textTitle. If
    // both RecyclerViews were missing, the error would name propertiesList because it is checked
    // first.
    missingId: {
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

      id = R.id.recyclerViewColorCars;
      RecyclerView recyclerViewColorCars = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewColorCars == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The root cast to FrameLayout runs last, so id errors are reported before a wrong root type
      // is.
      return new ItemCarsBinding((FrameLayout) rootView, imageCars, itemCars, propertiesList,
          recyclerViewColorCars, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
