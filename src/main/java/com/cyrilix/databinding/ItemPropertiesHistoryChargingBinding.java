/*
 * Binds the item_properties_history_charging layout, a LinearLayout with a cost TextView and a
 * time TextView, to typed fields. Each inflate call hands its unattached or freshly attached root
 * to bind. bind resolves textCost before textTime and throws with the resource name of whichever
 * is first missing.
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

public final class ItemPropertiesHistoryChargingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textCost;

  @NonNull
  public final TextView textTime;

  private ItemPropertiesHistoryChargingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textCost, @NonNull TextView textTime) {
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
  public static ItemPropertiesHistoryChargingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPropertiesHistoryChargingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached so parent only lends layout parameters; bind works on this
    // layout's own root either way.
    View root = inflater.inflate(R.layout.item_properties_history_charging, parent, false);
    if (attachToParent) {
      // Requires a non-null parent if attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPropertiesHistoryChargingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Setting id ahead of the lookup means a null result leaves id pointing at textCost when the
      // block is exited.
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

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ItemPropertiesHistoryChargingBinding((LinearLayout) rootView, textCost, textTime);
    }
    // Only a break gets here; if textCost was found but textTime was not, id holds textTime and
    // that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
