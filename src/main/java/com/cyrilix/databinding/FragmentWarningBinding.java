/*
 * Gives a fragment typed access to one inflated layout: a grey button, two images, a message and a
 * title under a LinearLayout root. Both inflate overloads end in bind. Bind looks up the five
 * children by id in field order and builds the binding only when every one is found. The root is
 * cast rather than searched for, so the layout's top element decides whether binding can succeed.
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
import com.cyrilix.view.GreyButton;

/**
 * Binds R.layout.fragment_warning. All 5 view fields are non-null, because bind fails before
 * construction if any of them is missing.
 */
public final class FragmentWarningBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GreyButton button;

  @NonNull
  public final ImageView imageBack;

  /**
   * imageBack and imageIcon have the same type; only their ids keep them apart in bind.
   */
  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final TextView textMessage;

  @NonNull
  public final TextView textTitle;

  /**
   * Private, so a binding exists only after bind has found all five children.
   */
  private FragmentWarningBinding(@NonNull LinearLayout rootView, @NonNull GreyButton button,
      @NonNull ImageView imageBack, @NonNull ImageView imageIcon, @NonNull TextView textMessage,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.button = button;
    this.imageBack = imageBack;
    this.imageIcon = imageIcon;
    this.textMessage = textMessage;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWarningBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached. Passing parent still lets it build the root's layout params, and
    // bind gets the root itself instead of the parent that an attaching inflate returns.
    View root = inflater.inflate(R.layout.fragment_warning, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWarningBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      // Each lookup first stores its id, so a break leaves id pointing at the missing view.
      id = R.id.button;
      GreyButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.imageBack;
      ImageView imageBack = ViewBindings.findChildViewById(rootView, id);
      if (imageBack == null) {
        break missingId;
      }

      id = R.id.imageIcon;
      ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      id = R.id.textMessage;
      TextView textMessage = ViewBindings.findChildViewById(rootView, id);
      if (textMessage == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root and fails only after every child was found.
      return new FragmentWarningBinding((LinearLayout) rootView, button, imageBack, imageIcon,
          textMessage, textTitle);
    }
    // getResourceName renders the id as package:type/name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
