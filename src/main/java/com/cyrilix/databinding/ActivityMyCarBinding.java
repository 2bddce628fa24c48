/*
 * Wraps the activity_my_car layout, whose root is a FrameLayout, and binds no child views. inflate
 * builds the layout and passes its root to bind, which only checks for null and casts.
 */
package com.cyrilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyrilix.R;

public final class ActivityMyCarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ActivityMyCarBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyCarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_my_car, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyCarBinding bind(@NonNull View rootView) {
    // A null view fails here with the message rootView. A non-null view that is not a FrameLayout
    // throws ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityMyCarBinding((FrameLayout) rootView);
  }
}
