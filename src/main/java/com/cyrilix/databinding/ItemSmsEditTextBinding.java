/*
 * Binds the item_sms_edit_text layout, four ErrorEditTextLayout fields and a LinearLayout wrapper,
 * into a parent supplied by the caller. Instead of returning a detached root, inflate adds the
 * layout's views straight into parent and binds parent itself, so getRoot() returns the caller's
 * ViewGroup. bind then finds item1 through item4 and wrapper in that order, throwing with the name
 * of the first missing ID.
 */
package com.cyrilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyrilix.R;
import com.cyrilix.view.ErrorEditTextLayout;

public final class ItemSmsEditTextBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ErrorEditTextLayout item1;

  @NonNull
  public final ErrorEditTextLayout item2;

  @NonNull
  public final ErrorEditTextLayout item3;

  @NonNull
  public final ErrorEditTextLayout item4;

  @NonNull
  public final LinearLayout wrapper;

  private ItemSmsEditTextBinding(@NonNull View rootView, @NonNull ErrorEditTextLayout item1,
      @NonNull ErrorEditTextLayout item2, @NonNull ErrorEditTextLayout item3,
      @NonNull ErrorEditTextLayout item4, @NonNull LinearLayout wrapper) {
    this.rootView = rootView;
    this.item1 = item1;
    this.item2 = item2;
    this.item3 = item3;
    this.item4 = item4;
    this.wrapper = wrapper;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSmsEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required here, and no overload inflates without one, so a null parent is rejected
    // up front.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, so the inflated views become parent's children
    // and parent is what gets bound.
    inflater.inflate(R.layout.item_sms_edit_text, parent);
    return bind(parent);
  }

  @NonNull
  public static ItemSmsEditTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each id assignment precedes its lookup, so leaving the block keeps the missing ID in id.
      id = R.id.item1;
      ErrorEditTextLayout item1 = ViewBindings.findChildViewById(rootView, id);
      if (item1 == null) {
        break missingId;
      }

      id = R.id.item2;
      ErrorEditTextLayout item2 = ViewBindings.findChildViewById(rootView, id);
      if (item2 == null) {
        break missingId;
      }

      id = R.id.item3;
      ErrorEditTextLayout item3 = ViewBindings.findChildViewById(rootView, id);
      if (item3 == null) {
        break missingId;
      }

      id = R.id.item4;
      ErrorEditTextLayout item4 = ViewBindings.findChildViewById(rootView, id);
      if (item4 == null) {
        break missingId;
      }

      id = R.id.wrapper;
      LinearLayout wrapper = ViewBindings.findChildViewById(rootView, id);
      if (wrapper == null) {
        break missingId;
      }

      // No cast is made: rootView is stored as a plain View, so any parent type is accepted.
      return new ItemSmsEditTextBinding(rootView, item1, item2, item3, item4, wrapper);
    }
    // Reached only by break; the message names the resource of the first lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
