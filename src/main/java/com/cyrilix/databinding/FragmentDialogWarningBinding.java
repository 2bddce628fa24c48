/*
 * Gives typed access to a warning dialog: a LinearLayout root with buttonOk, buttonReject,
 * textSubTitle and textTitle. Either inflate overload inflates the layout and passes the tree to
 * bind, which finds the four children in that order and constructs the binding only after all are
 * found.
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
import com.cyrilix.view.GreyButton;

/**
 * Binds R.layout.fragment_dialog_warning. All 4 view fields are non-null, because bind fails before
 * construction if any of them is missing.
 */
public final class FragmentDialogWarningBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GreyButton buttonOk;

  @NonNull
  public final GreyButton buttonReject;

  @NonNull
  public final TextView textSubTitle;

  @NonNull
  public final TextView textTitle;

  private FragmentDialogWarningBinding(@NonNull LinearLayout rootView, @NonNull GreyButton buttonOk,
      @NonNull GreyButton buttonReject, @NonNull TextView textSubTitle, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.buttonReject = buttonReject;
    this.textSubTitle = textSubTitle;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogWarningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the layout's own root comes back, not parent. parent, if given, still
    // yields layout params, and attachToParent true needs it to be non-null.
    View root = inflater.inflate(R.layout.fragment_dialog_warning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogWarningBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id is set before each lookup, so on a break it still holds the failed one. For example, a
    // layout lacking only textSubTitle gets past both buttons and breaks with id at
    // R.id.textSubTitle.
    missingId: {
      id = R.id.buttonOk;
      // findChildViewById searches the root's children and their descendants, not the root itself,
      // so an id placed on the root is not matched.
      GreyButton buttonOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.buttonReject;
      GreyButton buttonReject = ViewBindings.findChildViewById(rootView, id);
      if (buttonReject == null) {
        break missingId;
      }

      id = R.id.textSubTitle;
      TextView textSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubTitle == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      return new FragmentDialogWarningBinding((LinearLayout) rootView, buttonOk, buttonReject,
          textSubTitle, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
