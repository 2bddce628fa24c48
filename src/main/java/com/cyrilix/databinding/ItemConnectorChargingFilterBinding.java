/*
 * Binds the item_connector_charging_filter layout, whose LinearLayout root holds an ImageView and
 * a TextView. The root is exposed both by getRoot and as buttonItem, which are one and the same
 * view. bind performs the cast and the two child lookups; the inflate overloads only inflate and
 * delegate.
 */
package com.cyrilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyrilix.R;

public final class ItemConnectorChargingFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the root view, not a separate child, so changes to buttonItem affect getRoot as
   * well.
   */
  @NonNull
  public final LinearLayout buttonItem;

  @NonNull
  public final ImageView imageConnector;

  @NonNull
  public final TextView textType;

  private ItemConnectorChargingFilterBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buttonItem, @NonNull ImageView imageConnector,
      @NonNull TextView textType) {
    this.rootView = rootView;
    this.buttonItem = buttonItem;
    this.imageConnector = imageConnector;
    this.textType = textType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConnectorChargingFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConnectorChargingFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_connector_charging_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConnectorChargingFilterBinding bind(@NonNull View rootView) {
    // The cast is made before the lookups, so a root of the wrong type throws ClassCastException
    // before any missing id can be reported.
    LinearLayout buttonItem = (LinearLayout) rootView;

    int id;
    missingId: {
      // A missing imageConnector ends the block at once; textType is checked only after
      // imageConnector was found.
      id = R.id.imageConnector;
      ImageView imageConnector = ViewBindings.findChildViewById(rootView, id);
      if (imageConnector == null) {
        break missingId;
      }

      id = R.id.textType;
      TextView textType = ViewBindings.findChildViewById(rootView, id);
      if (textType == null) {
        break missingId;
      }

      return new ItemConnectorChargingFilterBinding((LinearLayout) rootView, buttonItem,
          imageConnector, textType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
