/*
 * Binds the item_condition_text layout, a LinearLayoutCompat root with a GreyButton and two
 * TextViews. Inflation and binding converge in bind, which finds buttonCall, textInfo and
 * textTitle in that order. It stops at the first absent view and reports that view's resource
 * name.
 */
package com.cyrilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyrilix.R;
import com.cyrilix.view.GreyButton;

public final class ItemConditionTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Typed as the app's own GreyButton, so the view under this id must be that class or a subclass.
   */
  @NonNull
  public final GreyButton buttonCall;

  @NonNull
  public final TextView textInfo;

  @NonNull
  public final TextView textTitle;

  private ItemConditionTextBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull GreyButton buttonCall, @NonNull TextView textInfo, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.buttonCall = buttonCall;
    this.textInfo = textInfo;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConditionTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConditionTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false at inflation. The parent contributes layout params, and addView below
    // performs the attachment.
    View root = inflater.inflate(R.layout.item_condition_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConditionTextBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup. With buttonCall present and textInfo missing, the break leaves
    // id at R.id.textInfo and textTitle is not checked.
    missingId: {
      id = R.id.buttonCall;
      GreyButton buttonCall = ViewBindings.findChildViewById(rootView, id);
      if (buttonCall == null) {
        break missingId;
      }

      id = R.id.textInfo;
      TextView textInfo = ViewBindings.findChildViewById(rootView, id);
      if (textInfo == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayoutCompat, otherwise this cast throws ClassCastException.
      return new ItemConditionTextBinding((LinearLayoutCompat) rootView, buttonCall, textInfo,
          textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
