/*
 * Gives typed access to the new year layout: a LinearLayout root with one GreyButton, an ImageView
 * and three TextViews. Both inflate overloads feed the inflated tree to bind. bind looks up
 * button, imageIcon, textMessage, textTitle and textWarning in that order and constructs the
 * binding only if none is missing.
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
 * Binds R.layout.fragment_new_year. All 5 view fields are non-null, because bind fails before
 * construction if any of them is missing.
 */
public final class FragmentNewYearBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GreyButton button;

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final TextView textMessage;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textWarning;

  private FragmentNewYearBinding(@NonNull LinearLayout rootView, @NonNull GreyButton button,
      @NonNull ImageView imageIcon, @NonNull TextView textMessage, @NonNull TextView textTitle,
      @NonNull TextView textWarning) {
    this.rootView = rootView;
    this.button = button;
    this.imageIcon = imageIcon;
    this.textMessage = textMessage;
    this.textTitle = textTitle;
    this.textWarning = textWarning;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewYearBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the returned root has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewYearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the result is the layout's root, not parent, while parent, if given,
    // still supplies layout params. attachToParent true calls addView on parent, which must then
    // be non-null.
    View root = inflater.inflate(R.layout.fragment_new_year, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewYearBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each step records its id before looking up, so the break leaves id naming the first absent
    // view. With textTitle and textWarning both absent, the message names textTitle.
    missingId: {
      id = R.id.button;
      GreyButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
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

      id = R.id.textWarning;
      TextView textWarning = ViewBindings.findChildViewById(rootView, id);
      if (textWarning == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, so a different root type throws
      // ClassCastException after all five lookups have succeeded.
      return new FragmentNewYearBinding((LinearLayout) rootView, button, imageIcon, textMessage,
          textTitle, textWarning);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
