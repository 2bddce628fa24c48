/*
 * Binds the views of the item_error_edit_text layout to typed fields so callers skip repeated
 * lookups. inflate puts the layout's views straight into a caller-supplied parent and then binds
 * against that parent, which becomes the root. bind needs all five children, builds an instance
 * only when every one is found, and throws otherwise.
 */
package com.cyrilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyrilix.R;

public final class ItemErrorEditTextBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final TextView editTextPrefix;

  @NonNull
  public final AppCompatTextView error;

  @NonNull
  public final ImageView ivRightIcon;

  @NonNull
  public final LinearLayout wrapper;

  private ItemErrorEditTextBinding(@NonNull View rootView, @NonNull EditText editText,
      @NonNull TextView editTextPrefix, @NonNull AppCompatTextView error,
      @NonNull ImageView ivRightIcon, @NonNull LinearLayout wrapper) {
    this.rootView = rootView;
    this.editText = editText;
    this.editTextPrefix = editTextPrefix;
    this.error = error;
    this.ivRightIcon = ivRightIcon;
    this.wrapper = wrapper;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemErrorEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is mandatory because the layout is inflated directly into it and then used as the
    // binding root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.item_error_edit_text, parent);
    return bind(parent);
  }

  @NonNull
  public static ItemErrorEditTextBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump to the error path while id still holds the
    // view that was not found; e.g. with editText and editTextPrefix present but error absent, id
    // is R.id.error at the break.
    missingId: {
      id = R.id.editText;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.editTextPrefix;
      TextView editTextPrefix = ViewBindings.findChildViewById(rootView, id);
      if (editTextPrefix == null) {
        break missingId;
      }

      id = R.id.error;
      AppCompatTextView error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = R.id.ivRightIcon;
      ImageView ivRightIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivRightIcon == null) {
        break missingId;
      }

      id = R.id.wrapper;
      LinearLayout wrapper = ViewBindings.findChildViewById(rootView, id);
      if (wrapper == null) {
        break missingId;
      }

      return new ItemErrorEditTextBinding(rootView, editText, editTextPrefix, error, ivRightIcon,
          wrapper);
    }
    // Turns the failing numeric id into its resource name so the exception says which view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
