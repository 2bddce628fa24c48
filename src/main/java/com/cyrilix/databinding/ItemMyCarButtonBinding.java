/*
 * Binds the item_my_car_button layout: a LinearLayout root holding a GreyButton, a CardView and a
 * TextView. inflate creates the root unattached, adds it to a parent only when asked, then hands
 * it to bind. bind requires all three children and throws naming the first one not found.
 */
package com.cyrilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyrilix.R;
import com.cyrilix.view.GreyButton;

public final class ItemMyCarButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GreyButton buttonLoadDoc;

  @NonNull
  public final CardView itemCars;

  @NonNull
  public final TextView textFAQ;

  private ItemMyCarButtonBinding(@NonNull LinearLayout rootView,
      @NonNull GreyButton buttonLoadDoc, @NonNull CardView itemCars, @NonNull TextView textFAQ) {
    this.rootView = rootView;
    this.buttonLoadDoc = buttonLoadDoc;
    this.itemCars = itemCars;
    this.textFAQ = textFAQ;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyCarButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and has no container LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyCarButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only lends LayoutParams; attachToParent true with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.item_my_car_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyCarButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup order buttonLoadDoc, itemCars, textFAQ decides which id is reported when
      // several views are missing.
      id = R.id.buttonLoadDoc;
      GreyButton buttonLoadDoc = ViewBindings.findChildViewById(rootView, id);
      if (buttonLoadDoc == null) {
        break missingId;
      }

      id = R.id.itemCars;
      CardView itemCars = ViewBindings.findChildViewById(rootView, id);
      if (itemCars == null) {
        break missingId;
      }

      id = R.id.textFAQ;
      TextView textFAQ = ViewBindings.findChildViewById(rootView, id);
      if (textFAQ == null) {
        break missingId;
      }

      // Casting requires a LinearLayout root; another type throws ClassCastException after all
      // three lookups pass.
      return new ItemMyCarButtonBinding((LinearLayout) rootView, buttonLoadDoc, itemCars, textFAQ);
    }
    // Converts the failing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
