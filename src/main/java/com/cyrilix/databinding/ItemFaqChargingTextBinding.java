/*
 * Binds the item_faq_charging_text layout, a LinearLayout root holding two required TextViews.
 * inflate creates the root without attaching it, adds it to the parent only on request, then hands
 * it to bind. bind looks up both children below the root and wraps them with it.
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

public final class ItemFaqChargingTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textFAQ;

  @NonNull
  public final TextView textMaps;

  private ItemFaqChargingTextBinding(@NonNull LinearLayout rootView, @NonNull TextView textFAQ,
      @NonNull TextView textMaps) {
    this.rootView = rootView;
    this.textFAQ = textFAQ;
    this.textMaps = textMaps;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFaqChargingTextBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root has no container to build LayoutParams from its layout
    // attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFaqChargingTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so parent only supplies LayoutParams and attaching happens
    // below; a null parent with attachToParent true fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.item_faq_charging_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFaqChargingTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.textFAQ;
      TextView textFAQ = ViewBindings.findChildViewById(rootView, id);
      if (textFAQ == null) {
        break missingId;
      }

      id = R.id.textMaps;
      TextView textMaps = ViewBindings.findChildViewById(rootView, id);
      if (textMaps == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other view type throws
      // ClassCastException here, after both children were found.
      return new ItemFaqChargingTextBinding((LinearLayout) rootView, textFAQ, textMaps);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
