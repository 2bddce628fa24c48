/*
 * Binds the item_time_picker layout, whose root is itself a TimePicker, so the binding needs no
 * child lookups. inflate produces that root and bind wraps it, exposing it both through getRoot()
 * and through spiner.
 */
package com.cyrilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyrilix.R;

public final class ItemTimePickerBinding implements ViewBinding {
  @NonNull
  private final TimePicker rootView;

  /**
   * spiner is the same object as rootView, not a child view.
   */
  @NonNull
  public final TimePicker spiner;

  private ItemTimePickerBinding(@NonNull TimePicker rootView, @NonNull TimePicker spiner) {
    this.rootView = rootView;
    this.spiner = spiner;
  }

  @Override
  @NonNull
  public TimePicker getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives the TimePicker root; parent only lends layout parameters
    // unless attachToParent is true, in which case parent must be non-null.
    View root = inflater.inflate(R.layout.item_time_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTimePickerBinding bind(@NonNull View rootView) {
    // With no lookups there is no missing-ID path; null is the only input rejected by an explicit
    // check.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here.
    TimePicker spiner = (TimePicker) rootView;

    return new ItemTimePickerBinding((TimePicker) rootView, spiner);
  }
}
