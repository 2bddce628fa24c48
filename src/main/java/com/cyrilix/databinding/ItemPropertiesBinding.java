/*
 * Binds the item_properties layout, a LinearLayout holding a title TextView and a values TextView,
 * to typed fields. inflate produces the root and hands it to bind. bind finds textTitle and then
 * textValues under it and builds the binding, or throws naming the first one that is absent.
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

public final class ItemPropertiesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textValues;

  private ItemPropertiesBinding(@NonNull LinearLayout rootView, @NonNull TextView textTitle,
      @NonNull TextView textValues) {
    this.rootView = rootView;
    this.textTitle = textTitle;
    this.textValues = textValues;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPropertiesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPropertiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets parent supply layout parameters while leaving
    // attachment to the check below.
    View root = inflater.inflate(R.layout.item_properties, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPropertiesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id tracks the lookup in progress so the code after the block can name it.
      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.textValues;
      TextView textValues = ViewBindings.findChildViewById(rootView, id);
      if (textValues == null) {
        break missingId;
      }

      // The root cast throws ClassCastException for any root that is not a LinearLayout.
      return new ItemPropertiesBinding((LinearLayout) rootView, textTitle, textValues);
    }
    // Reached only when a lookup returned null; the message carries the resource name for that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
