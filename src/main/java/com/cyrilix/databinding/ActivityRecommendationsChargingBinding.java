/*
 * Gives typed access to twelve views of the activity_recommendations_charging layout, whose root
 * is a CoordinatorLayout. They are three GreyButtons, a RecyclerView, two LinearLayouts, two
 * FrameLayouts, three text views and a toolbar. inflate builds the layout and passes the root to
 * bind, or bind is called on a root inflated elsewhere. bind finds each view by id in a fixed
 * order and either returns a binding holding all twelve or throws, naming the first missing view.
 * The binding keeps only these references and changes none of them after construction.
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
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyrilix.R;
import com.cyrilix.view.GreyButton;

public final class ActivityRecommendationsChargingBinding implements ViewBinding {
  /**
   * Returned by getRoot as a CoordinatorLayout. bind casts the passed view to this type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout bottomSheet;

  @NonNull
  public final GreyButton buttonBooking;

  @NonNull
  public final GreyButton buttonRate;

  @NonNull
  public final GreyButton buttonReject;

  @NonNull
  public final RecyclerView connectorTime;

  @NonNull
  public final LinearLayout itemExpectation;

  @NonNull
  public final FrameLayout line;

  @NonNull
  public final LinearLayout recyclerViewButton;

  @NonNull
  public final TextView textExpectationCost;

  @NonNull
  public final TextView textInfo;

  @NonNull
  public final TextView textStartCost;

  @NonNull
  public final Toolbar toolbar;

  private ActivityRecommendationsChargingBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout bottomSheet, @NonNull GreyButton buttonBooking,
      @NonNull GreyButton buttonRate, @NonNull GreyButton buttonReject,
      @NonNull RecyclerView connectorTime, @NonNull LinearLayout itemExpectation,
      @NonNull FrameLayout line, @NonNull LinearLayout recyclerViewButton,
      @NonNull TextView textExpectationCost, @NonNull TextView textInfo,
      @NonNull TextView textStartCost, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.buttonBooking = buttonBooking;
    this.buttonRate = buttonRate;
    this.buttonReject = buttonReject;
    this.connectorTime = connectorTime;
    this.itemExpectation = itemExpectation;
    this.line = line;
    this.recyclerViewButton = recyclerViewButton;
    this.textExpectationCost = textExpectationCost;
    this.textInfo = textInfo;
    this.textStartCost = textStartCost;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecommendationsChargingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecommendationsChargingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so this root, not parent, is returned. The parent, when given,
    // only supplies layout parameters here.
    View root = inflater.inflate(R.layout.activity_recommendations_charging, parent, false);
    if (attachToParent) {
      // Attaches by hand. A null parent with attachToParent true throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecommendationsChargingBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each step sets id before looking up, so after a break id holds the one that was missing.
    // When several are missing, only the earliest in this order is reported, starting with
    // bottomSheet.
    missingId: {
      id = R.id.bottomSheet;
      FrameLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.buttonBooking;
      GreyButton buttonBooking = ViewBindings.findChildViewById(rootView, id);
      if (buttonBooking == null) {
        break missingId;
      }

      id = R.id.buttonRate;
      GreyButton buttonRate = ViewBindings.findChildViewById(rootView, id);
      if (buttonRate == null) {
        break missingId;
      }

      id = R.id.buttonReject;
      GreyButton buttonReject = ViewBindings.findChildViewById(rootView, id);
      if (buttonReject == null) {
        break missingId;
      }

      id = R.id.connectorTime;
      // The lookup result is cast to RecyclerView on assignment, so a view of another class under
      // this id throws ClassCastException rather than the missing-view message.
      RecyclerView connectorTime = ViewBindings.findChildViewById(rootView, id);
      if (connectorTime == null) {
        break missingId;
      }

      id = R.id.itemExpectation;
      LinearLayout itemExpectation = ViewBindings.findChildViewById(rootView, id);
      if (itemExpectation == null) {
        break missingId;
      }

      id = R.id.line;
      FrameLayout line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.recyclerViewButton;
      // Typed LinearLayout, so the view under this id must be a LinearLayout or a subclass for
      // this assignment to succeed.
      LinearLayout recyclerViewButton = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewButton == null) {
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

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all twelve lookups found a view. A root that is not a CoordinatorLayout
      // throws ClassCastException at this cast.
      return new ActivityRecommendationsChargingBinding((CoordinatorLayout) rootView, bottomSheet,
          buttonBooking, buttonRate, buttonReject, connectorTime, itemExpectation, line,
          recyclerViewButton, textExpectationCost, textInfo, textStartCost, toolbar);
    }
    // Reached only via break. An id such as R.id.bottomSheet is reported as
    // "com.cyrilix:id/bottomSheet".
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a partial binding, so every public field of a returned instance
    // is non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
