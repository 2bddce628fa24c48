/*
 * Binds the item_grey_button layout's five required views to typed fields. inflate adds the
 * layout's views directly into the given parent and binds against that parent, so the caller's
 * container is the root. bind checks the children in a fixed order and fails on the first one
 * absent.
 */
package com.cyrilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyrilix.R;

public final class ItemGreyButtonBinding implements ViewBinding {
  /**
   * After inflate this is the caller's parent, so getRoot returns a view the caller already owns.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final CardView card;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final FrameLayout iconRight;

  @NonNull
  public final TextView textSize;

  @NonNull
  public final TextView textView;

  private ItemGreyButtonBinding(@NonNull View rootView, @NonNull CardView card,
      @NonNull ImageView icon, @NonNull FrameLayout iconRight, @NonNull TextView textSize,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.card = card;
    this.icon = icon;
    this.iconRight = iconRight;
    this.textSize = textSize;
    this.textView = textView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGreyButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent cannot be skipped: the views are inflated into it and it is then passed to bind
    // as the root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.item_grey_button, parent);
    return bind(parent);
  }

  @NonNull
  public static ItemGreyButtonBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run card, icon, iconRight, textSize, textView; if card and icon exist but iconRight
    // does not, the break leaves id as R.id.iconRight and the later two are never searched.
    missingId: {
      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iconRight;
      FrameLayout iconRight = ViewBindings.findChildViewById(rootView, id);
      if (iconRight == null) {
        break missingId;
      }

      id = R.id.textSize;
      TextView textSize = ViewBindings.findChildViewById(rootView, id);
      if (textSize == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new ItemGreyButtonBinding(rootView, card, icon, iconRight, textSize, textView);
    }
    // Resolves the last assigned id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
