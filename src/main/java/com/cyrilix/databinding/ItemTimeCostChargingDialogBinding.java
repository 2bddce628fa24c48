/*
 * Binds the item_time_cost_charging_dialog layout to typed fields. Its LinearLayout root holds a
 * card, a RecyclerView, a nested LinearLayout, a FrameLayout and three TextViews. Both inflate
 * overloads produce the root and pass it to bind. bind checks seven child IDs one by one in a
 * fixed order; the first that cannot be found stops the rest and is named in the thrown exception,
 * so a layout lacking several views reports only the earliest.
 */
package com.cyrilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyrilix.R;

public final class ItemTimeCostChargingDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardInfo;

  @NonNull
  public final RecyclerView connectorTime;

  @NonNull
  public final LinearLayout itemExpectation;

  @NonNull
  public final FrameLayout line;

  @NonNull
  public final TextView textExpectationCost;

  @NonNull
  public final TextView textInfo;

  @NonNull
  public final TextView textStartCost;

  private ItemTimeCostChargingDialogBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cardInfo, @NonNull RecyclerView connectorTime,
      @NonNull LinearLayout itemExpectation, @NonNull FrameLayout line,
      @NonNull TextView textExpectationCost, @NonNull TextView textInfo,
      @NonNull TextView textStartCost) {
    this.rootView = rootView;
    this.cardInfo = cardInfo;
    this.connectorTime = connectorTime;
    this.itemExpectation = itemExpectation;
    this.line = line;
    this.textExpectationCost = textExpectationCost;
    this.textInfo = textInfo;
    this.textStartCost = textStartCost;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTimeCostChargingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTimeCostChargingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps the layout's own root as the value handed to bind, while parent
    // still supplies layout parameters.
    View root = inflater.inflate(R.layout.item_time_cost_charging_dialog, parent, false);
    if (attachToParent) {
      // Attaching dereferences parent, so attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTimeCostChargingDialogBinding bind(@NonNull View rootView) {
    int id;
    // Seven lookups share one id variable. If cardInfo and connectorTime are found but
    // itemExpectation is not, the break leaves id at itemExpectation and the later four lookups
    // never run.
    missingId: {
      id = R.id.cardInfo;
      CardView cardInfo = ViewBindings.findChildViewById(rootView, id);
      if (cardInfo == null) {
        break missingId;
      }

      id = R.id.connectorTime;
      RecyclerView connectorTime = ViewBindings.findChildViewById(rootView, id);
      if (connectorTime == null) {
        break missingId;
      }

      id = R.id.itemExpectation;
      // findChildViewById takes its return type from the target variable, so a view with this ID
      // but of another class fails with ClassCastException rather than null.
      LinearLayout itemExpectation = ViewBindings.findChildViewById(rootView, id);
      if (itemExpectation == null) {
        break missingId;
      }

      id = R.id.line;
      FrameLayout line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.textExpectationCost;
      TextView textExpectationCost = ViewBindings.findChildViewById(rootView, id);
      if (textExpectationCost == null) {
        break missingId;
      }

      id = R.id.textInfo;
      TextView textInfo = ViewBindings.findChildViewById(rootView, id);
      if (textInfo == null) {
        break missingId;
      }

      id = R.id.textStartCost;
      TextView textStartCost = ViewBindings.findChildViewById(rootView, id);
      if (textStartCost == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the root is not a LinearLayout.
      return new ItemTimeCostChargingDialogBinding((LinearLayout) rootView, cardInfo,
          connectorTime, itemExpectation, line, textExpectationCost, textInfo, textStartCost);
    }
    // Only a break reaches this point; getResourceName converts the last assigned id into the name
    // shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
