/*
 * Binds the item_time_cost_charging layout, a LinearLayout with textCost and textTime TextViews,
 * to typed fields. inflate creates the root, optionally attaches it, and passes it to bind. bind
 * looks up the two children in that order and throws, naming the first one missing, if either is
 * absent.
 */
package com.cyrilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyrilix.R;

public final class ItemTimeCostChargingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textCost;

  @NonNull
  public final TextView textTime;

  private ItemTimeCostChargingBinding(@NonNull LinearLayout rootView, @NonNull TextView textCost,
      @NonNull TextView textTime) {
    this.rootView = rootView;
    this.textCost = textCost;
    this.textTime = textTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTimeCostChargingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTimeCostChargingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the result is the layout's root rather than parent, which bind
    // requires.
    View root = inflater.inflate(R.layout.item_time_cost_charging, parent, false);
    if (attachToParent) {
      // Attaching needs a non-null parent; the one-argument inflate never attaches.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTimeCostChargingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is updated before every lookup so the failure path knows which view was missing.
      id = R.id.textCost;
      TextView textCost = ViewBindings.findChildViewById(rootView, id);
      if (textCost == null) {
        break missingId;
      }

      id = R.id.textTime;
      TextView textTime = ViewBindings.findChildViewById(rootView, id);
      if (textTime == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException at this cast.
      return new ItemTimeCostChargingBinding((LinearLayout) rootView, textCost, textTime);
    }
    // Reached only via break; for example, a missing textCost stops before textTime is searched,
    // and textCost is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
