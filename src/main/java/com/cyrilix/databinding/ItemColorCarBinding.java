/*
 * Binds the item_color_car layout, a FrameLayout root with two ImageViews, circle and point. bind
 * resolves them in that order and creates the binding only if both exist. Otherwise it throws a
 * NullPointerException that names the first missing id.
 */
package com.cyrilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyrilix.R;

public final class ItemColorCarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView circle;

  @NonNull
  public final ImageView point;

  private ItemColorCarBinding(@NonNull FrameLayout rootView, @NonNull ImageView circle,
      @NonNull ImageView point) {
    this.rootView = rootView;
    this.circle = circle;
    this.point = point;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemColorCarBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemColorCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the root. Attachment happens only through addView, which then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_color_car, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemColorCarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If circle is missing, point is never looked up, so only one missing id is ever reported.
      id = R.id.circle;
      ImageView circle = ViewBindings.findChildViewById(rootView, id);
      if (circle == null) {
        break missingId;
      }

      id = R.id.point;
      ImageView point = ViewBindings.findChildViewById(rootView, id);
      if (point == null) {
        break missingId;
      }

      return new ItemColorCarBinding((FrameLayout) rootView, circle, point);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
