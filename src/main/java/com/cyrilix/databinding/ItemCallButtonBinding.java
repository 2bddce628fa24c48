/*
 * Binds the item_call_button layout, a FrameLayout root holding a GreyButton from the app's own
 * view package. bind resolves that button by id and throws a NullPointerException naming it if it
 * is absent. Both inflate overloads inflate the layout and then delegate to bind.
 */
package com.cyrilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyrilix.R;
import com.cyrilix.view.GreyButton;

public final class ItemCallButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final GreyButton buttonSubscribe;

  private ItemCallButtonBinding(@NonNull FrameLayout rootView,
      @NonNull GreyButton buttonSubscribe) {
    this.rootView = rootView;
    this.buttonSubscribe = buttonSubscribe;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCallButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root has no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCallButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_call_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCallButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.buttonSubscribe;
      // findChildViewById is generic, so the result is typed to GreyButton by this assignment. A
      // view of another class under this id would fail here with ClassCastException.
      GreyButton buttonSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubscribe == null) {
        break missingId;
      }

      return new ItemCallButtonBinding((FrameLayout) rootView, buttonSubscribe);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
