/*
 * Gives typed access to a dialog with three GreyButtons, a ProgressBar and two TextViews under a
 * LinearLayout root. inflate produces the tree and passes it to bind, which resolves the six
 * children in a fixed order, buttonClose first and textTitle last. bind builds the binding only
 * when each lookup returned a view.
 */
package com.cyrilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyrilix.R;
import com.cyrilix.view.GreyButton;

/**
 * Binds R.layout.fragment_dialog_ble. All 6 view fields are non-null, because bind fails before
 * construction if any of them is missing.
 */
public final class FragmentDialogBleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GreyButton buttonClose;

  @NonNull
  public final GreyButton buttonOpen;

  @NonNull
  public final GreyButton buttonReject;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textSubTitle;

  @NonNull
  public final TextView textTitle;

  private FragmentDialogBleBinding(@NonNull LinearLayout rootView, @NonNull GreyButton buttonClose,
      @NonNull GreyButton buttonOpen, @NonNull GreyButton buttonReject,
      @NonNull ProgressBar progressBar, @NonNull TextView textSubTitle, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.buttonOpen = buttonOpen;
    this.buttonReject = buttonReject;
    this.progressBar = progressBar;
    this.textSubTitle = textSubTitle;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogBleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and never attaches, so no container layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogBleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the inflated root itself, which bind must receive, while a
    // non-null parent still supplies layout params. attachToParent true requires that parent to be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_dialog_ble, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogBleBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Lookups run in order and the first null breaks out, so if buttonOpen and textTitle were both
    // missing, the error names buttonOpen.
    missingId: {
      id = R.id.buttonClose;
      // findChildViewById returns null when rootView is not a ViewGroup, so such a root ends at
      // this first lookup with a missing-id error.
      GreyButton buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.buttonOpen;
      GreyButton buttonOpen = ViewBindings.findChildViewById(rootView, id);
      if (buttonOpen == null) {
        break missingId;
      }

      id = R.id.buttonReject;
      GreyButton buttonReject = ViewBindings.findChildViewById(rootView, id);
      if (buttonReject == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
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

      return new FragmentDialogBleBinding((LinearLayout) rootView, buttonClose, buttonOpen,
          buttonReject, progressBar, textSubTitle, textTitle);
    }
    // getResourceName gives the package:type/entry form, so the message ends in id/ followed by
    // the missing view's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
