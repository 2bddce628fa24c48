/*
 * Binds the item_title_dialog layout, a LinearLayout with an ImageView and three TextViews, to
 * typed fields. Both inflate overloads pass the inflated root to bind. bind resolves
 * imageConnector, textName, textTitle and textVol in that order. A successful bind returns a
 * binding with every field set; otherwise it throws naming the first missing ID.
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

public final class ItemTitleDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageConnector;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textVol;

  private ItemTitleDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageConnector, @NonNull TextView textName, @NonNull TextView textTitle,
      @NonNull TextView textVol) {
    this.rootView = rootView;
    this.imageConnector = imageConnector;
    this.textName = textName;
    this.textTitle = textTitle;
    this.textVol = textVol;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTitleDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTitleDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false means bind gets the layout's root, with attachment decided separately
    // below.
    View root = inflater.inflate(R.layout.item_title_dialog, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTitleDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id always holds the ID being searched, so a break out of the block reports exactly that
      // one.
      id = R.id.imageConnector;
      ImageView imageConnector = ViewBindings.findChildViewById(rootView, id);
      if (imageConnector == null) {
        break missingId;
      }

      id = R.id.textName;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Last of four lookups: reaching it means the three earlier views were all found.
      id = R.id.textVol;
      TextView textVol = ViewBindings.findChildViewById(rootView, id);
      if (textVol == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a LinearLayout.
      return new ItemTitleDialogBinding((LinearLayout) rootView, imageConnector, textName,
          textTitle, textVol);
    }
    // Reached only through break; the message names, for example, textName if imageConnector was
    // found but textName was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
