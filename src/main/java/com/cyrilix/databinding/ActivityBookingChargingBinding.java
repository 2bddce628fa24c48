/*
 * Resolves the fourteen required child views of the charging-booking screen, whose root is a
 * CoordinatorLayout, into one immutable holder. Control runs from inflate to bind to the private
 * constructor. inflate turns the layout resource into a detached or parent-attached tree, bind
 * walks the required ids under that root, and the constructor only stores what bind found. Any
 * absent child aborts the whole bind with an exception naming it, so a half-populated holder
 * cannot be returned.
 */
package com.cyrilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyrilix.R;
import com.cyrilix.view.GreyButton;

public final class ActivityBookingChargingBinding implements ViewBinding {
   /**
    * Typed as CoordinatorLayout because bind casts the passed view to that class; any other root
    * class throws ClassCastException in bind.
    */
   private final CoordinatorLayout rootView;
   public final FrameLayout bottomSheet;
   public final GreyButton buttonBooking;
   public final TextView buttonRate;
   public final GreyButton buttonReject;
   public final RecyclerView connectorTime;
   public final LinearLayout itemExpectation;
   public final FrameLayout line;
   public final LinearLayout recyclerViewButton;
   public final TextView textConnectorData;
   public final TextView textExpectationCost;
   public final TextView textInfo;
   public final TextView textStartCost;
   public final TextView textTimer;
   public final Toolbar toolbar;

   private ActivityBookingChargingBinding(CoordinatorLayout rootView, FrameLayout bottomSheet, GreyButton buttonBooking, TextView buttonRate, GreyButton buttonReject, RecyclerView connectorTime, LinearLayout itemExpectation, FrameLayout line, LinearLayout recyclerViewButton, TextView textConnectorData, TextView textExpectationCost, TextView textInfo, TextView textStartCost, TextView textTimer, Toolbar toolbar) {
      this.rootView = rootView;
      this.bottomSheet = bottomSheet;
      this.buttonBooking = buttonBooking;
      this.buttonRate = buttonRate;
      this.buttonReject = buttonReject;
      this.connectorTime = connectorTime;
      this.itemExpectation = itemExpectation;
      this.line = line;
      this.recyclerViewButton = recyclerViewButton;
      this.textConnectorData = textConnectorData;
      this.textExpectationCost = textExpectationCost;
      this.textInfo = textInfo;
      this.textStartCost = textStartCost;
      this.textTimer = textTimer;
      this.toolbar = toolbar;
   }

   /**
    * The lookups form a chain of fourteen nested checks that stops at the first null, so a failure
    * costs only the searches up to that point and the error names the earliest missing child in
    * this order, never all of them.
    */
   public static ActivityBookingChargingBinding bind(View rootView) {
      // Holds the id of the lookup in progress; bind reads it only on failure, so it must be
      // updated before each search, never after.
      int id = R.id.bottomSheet;
      FrameLayout bottomSheet = ViewBindings.findChildViewById(rootView, R.id.bottomSheet);
      if (bottomSheet != null) {
         id = R.id.buttonBooking;
         GreyButton buttonBooking = ViewBindings.findChildViewById(rootView, R.id.buttonBooking);
         if (buttonBooking != null) {
            id = R.id.buttonRate;
            TextView buttonRate = ViewBindings.findChildViewById(rootView, R.id.buttonRate);
            if (buttonRate != null) {
               id = R.id.buttonReject;
               GreyButton buttonReject = ViewBindings.findChildViewById(rootView, R.id.buttonReject);
               if (buttonReject != null) {
                  id = R.id.connectorTime;
                  RecyclerView connectorTime = ViewBindings.findChildViewById(rootView, R.id.connectorTime);
                  if (connectorTime != null) {
                     id = R.id.itemExpectation;
                     LinearLayout itemExpectation = ViewBindings.findChildViewById(rootView, R.id.itemExpectation);
                     if (itemExpectation != null) {
                        id = R.id.line;
                        FrameLayout line = ViewBindings.findChildViewById(rootView, R.id.line);
                        if (line != null) {
                           id = R.id.recyclerViewButton;
                           LinearLayout recyclerViewButton = ViewBindings.findChildViewById(rootView, R.id.recyclerViewButton);
                           if (recyclerViewButton != null) {
                              id = R.id.textConnectorData;
                              TextView textConnectorData = ViewBindings.findChildViewById(rootView, R.id.textConnectorData);
                              if (textConnectorData != null) {
                                 id = R.id.textExpectationCost;
                                 TextView textExpectationCost = ViewBindings.findChildViewById(rootView, R.id.textExpectationCost);
                                 if (textExpectationCost != null) {
                                    id = R.id.textInfo;
                                    TextView textInfo = ViewBindings.findChildViewById(rootView, R.id.textInfo);
                                    if (textInfo != null) {
                                       id = R.id.textStartCost;
                                       TextView textStartCost = ViewBindings.findChildViewById(rootView, R.id.textStartCost);
                                       if (textStartCost != null) {
                                          id = R.id.textTimer;
                                          TextView textTimer = ViewBindings.findChildViewById(rootView, R.id.textTimer);
                                          if (textTimer != null) {
                                             id = R.id.toolbar;
                                             Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
                                             if (toolbar != null) {
                                                // Reached only when all fourteen lookups succeeded;
                                                // the root itself is not searched for and is reused
                                                // as given.
                                                return new ActivityBookingChargingBinding((CoordinatorLayout)rootView, bottomSheet, buttonBooking, buttonRate, buttonReject, connectorTime, itemExpectation, line, recyclerViewButton, textConnectorData, textExpectationCost, textInfo, textStartCost, textTimer, toolbar);
                                             }
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Example: if bottomSheet through textInfo resolve but textStartCost does not, id was last
      // set to R.id.textStartCost, so that name is reported and textTimer and toolbar are never
      // searched.
      String missingId = rootView.getResources().getResourceName(id);
      // The exception propagates out of both inflate overloads, after the tree has been built and,
      // when attachToParent was true, after it has already been added to parent.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   public static ActivityBookingChargingBinding inflate(LayoutInflater inflater) {
      // Convenience form with no parent and no attach; the root is returned detached and without
      // parent-generated layout params.
      return inflate(inflater, null, false);
   }

   public static ActivityBookingChargingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // attachToRoot is fixed at false so the inflater returns the layout root, which bind needs;
      // passing true would return parent instead.
      View root = inflater.inflate(R.layout.activity_booking_charging, parent, false);
      if (attachToParent) {
         // This is where attachToParent takes effect; a true flag with a null parent throws
         // NullPointerException before the tree is bound.
         parent.addView(root);
      }

      return bind(root);
   }

   @Override
   public CoordinatorLayout getRoot() {
      return this.rootView;
   }
}
