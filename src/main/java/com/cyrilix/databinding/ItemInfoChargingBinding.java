/*
 * Binds the item_info_charging layout: a FrameLayout root holding a GreyButton, an ImageView, a
 * CardView, a FrameLayout, two RecyclerViews and two TextViews. inflate creates the root without
 * attaching it, adds it to a parent only on request, then calls bind. bind looks up each child in
 * a fixed order and throws naming the first one absent; buttonItem is the root itself, taken by a
 * cast. The two RecyclerViews are only found here; nothing in this class configures them.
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
import com.cyrilix.view.GreyButton;

public final class ItemInfoChargingBinding implements ViewBinding {
  /**
   * Same object as buttonItem; both come from the root passed to bind.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final GreyButton buttonCharging;

  /**
   * The root view exposed under a second name, not a separate child.
   */
  @NonNull
  public final FrameLayout buttonItem;

  @NonNull
  public final ImageView imageConnector;

  @NonNull
  public final CardView itemCars;

  @NonNull
  public final FrameLayout spaceFrameLayout;

  @NonNull
  public final RecyclerView stateList;

  @NonNull
  public final TextView textChargVol;

  @NonNull
  public final TextView textName;

  @NonNull
  public final RecyclerView timeCostList;

  private ItemInfoChargingBinding(@NonNull FrameLayout rootView,
      @NonNull GreyButton buttonCharging, @NonNull FrameLayout buttonItem,
      @NonNull ImageView imageConnector, @NonNull CardView itemCars,
      @NonNull FrameLayout spaceFrameLayout, @NonNull RecyclerView stateList,
      @NonNull TextView textChargVol, @NonNull TextView textName,
      @NonNull RecyclerView timeCostList) {
    this.rootView = rootView;
    this.buttonCharging = buttonCharging;
    this.buttonItem = buttonItem;
    this.imageConnector = imageConnector;
    this.itemCars = itemCars;
    this.spaceFrameLayout = spaceFrameLayout;
    this.stateList = stateList;
    this.textChargVol = textChargVol;
    this.textName = textName;
    this.timeCostList = timeCostList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInfoChargingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root has no container LayoutParams and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInfoChargingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so attaching is decided below; attachToParent true with a null
    // parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_info_charging, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInfoChargingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.buttonCharging;
      // buttonCharging is searched first, so when it is missing its id is reported even if later
      // views are missing too.
      GreyButton buttonCharging = ViewBindings.findChildViewById(rootView, id);
      if (buttonCharging == null) {
        break missingId;
      }

      // The cast sits between lookups: with buttonCharging present but a non-FrameLayout root,
      // ClassCastException is thrown here before imageConnector and the rest are searched.
      FrameLayout buttonItem = (FrameLayout) rootView;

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

      id = R.id.spaceFrameLayout;
      FrameLayout spaceFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (spaceFrameLayout == null) {
        break missingId;
      }

      id = R.id.stateList;
      // Found by id only; adapter and layout manager are not set by this class.
      RecyclerView stateList = ViewBindings.findChildViewById(rootView, id);
      if (stateList == null) {
        break missingId;
      }

      id = R.id.textChargVol;
      TextView textChargVol = ViewBindings.findChildViewById(rootView, id);
      if (textChargVol == null) {
        break missingId;
      }

      id = R.id.textName;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.timeCostList;
      RecyclerView timeCostList = ViewBindings.findChildViewById(rootView, id);
      if (timeCostList == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as buttonItem.
      return new ItemInfoChargingBinding((FrameLayout) rootView, buttonCharging, buttonItem,
          imageConnector, itemCars, spaceFrameLayout, stateList, textChargVol, textName,
          timeCostList);
    }
    // id holds whichever of the eight looked-up views was missing when the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
