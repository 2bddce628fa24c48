/*
 * Gives typed access to six views of the activity_link_card layout under a ConstraintLayout root:
 * a GreyButton, an image, a LottieAnimationView, two text views and a toolbar. Use inflate to
 * build the layout and bind it, or call bind on a root inflated elsewhere. bind finds each view by
 * id in order and throws at the first one missing.
 */
package com.cyrilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.cyrilix.R;
import com.cyrilix.view.GreyButton;

public final class ActivityLinkCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GreyButton buttonLinkCard;

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final LottieAnimationView progressBar;

  @NonNull
  public final TextView textSubTitle;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final Toolbar toolbar;

  private ActivityLinkCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull GreyButton buttonLinkCard, @NonNull ImageView imageIcon,
      @NonNull LottieAnimationView progressBar, @NonNull TextView textSubTitle,
      @NonNull TextView textTitle, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.buttonLinkCard = buttonLinkCard;
    this.imageIcon = imageIcon;
    this.progressBar = progressBar;
    this.textSubTitle = textSubTitle;
    this.textTitle = textTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLinkCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLinkCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the root view, not the parent, is returned. The flag is
    // handled by the addView call below.
    View root = inflater.inflate(R.layout.activity_link_card, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLinkCardBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Every step sets id before its lookup, so on a break id names the missing view for the shared
    // throw after this block.
    missingId: {
      id = R.id.buttonLinkCard;
      GreyButton buttonLinkCard = ViewBindings.findChildViewById(rootView, id);
      if (buttonLinkCard == null) {
        break missingId;
      }

      id = R.id.imageIcon;
      ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // The view under this id must be a LottieAnimationView or a subclass, since the assignment
      // casts the lookup result.
      LottieAnimationView progressBar = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all six views were found. The root must be a ConstraintLayout or the
      // cast throws ClassCastException.
      return new ActivityLinkCardBinding((ConstraintLayout) rootView, buttonLinkCard, imageIcon,
          progressBar, textSubTitle, textTitle, toolbar);
    }
    // Only a break reaches this line. getResourceName turns the id left in id into its readable
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
