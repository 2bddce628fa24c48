/*
 * Gives typed access to the required child views of the adding-balance layout so callers avoid
 * repeated id lookups. Both inflate overloads build the view tree from the layout resource and
 * pass its root to bind. bind finds every required child under that root and either builds the
 * holder or throws. Once built, the holder never changes: the root and every child reference are
 * fixed for its lifetime.
 */
package com.cyrilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.cyrilix.R;
import com.cyrilix.view.ErrorEditTextLayout;
import com.cyrilix.view.GreyButton;

public final class ActivityAddingBalanceBinding implements ViewBinding {
   private final ConstraintLayout rootView;
   public final ErrorEditTextLayout amountEditText;
   public final GreyButton buttonAddingBalance;
   public final CardView itemCars;
   public final CheckBox linkCheckBox;
   public final LottieAnimationView progressBar;
   public final TextView textPolicy;
   public final TextView textView6;
   public final Toolbar toolbar;

   private ActivityAddingBalanceBinding(ConstraintLayout rootView, ErrorEditTextLayout amountEditText, GreyButton buttonAddingBalance, CardView itemCars, CheckBox linkCheckBox, LottieAnimationView progressBar, TextView textPolicy, TextView textView6, Toolbar toolbar) {
      this.rootView = rootView;
      this.amountEditText = amountEditText;
      this.buttonAddingBalance = buttonAddingBalance;
      this.itemCars = itemCars;
      this.linkCheckBox = linkCheckBox;
      this.progressBar = progressBar;
      this.textPolicy = textPolicy;
      this.textView6 = textView6;
      this.toolbar = toolbar;
   }

   /**
    * Searches for the eight children one at a time in a fixed order, setting id before each search
    * so a failure can name the view that was absent; the first null stops the chain and later ids
    * are not searched.
    */
   public static ActivityAddingBalanceBinding bind(View rootView) {
      int id = R.id.amountEditText;
      ErrorEditTextLayout amountEditText = ViewBindings.findChildViewById(rootView, R.id.amountEditText);
      if (amountEditText != null) {
         id = R.id.buttonAddingBalance;
         GreyButton buttonAddingBalance = ViewBindings.findChildViewById(rootView, R.id.buttonAddingBalance);
         if (buttonAddingBalance != null) {
            id = R.id.itemCars;
            CardView itemCars = ViewBindings.findChildViewById(rootView, R.id.itemCars);
            if (itemCars != null) {
               id = R.id.linkCheckBox;
               CheckBox linkCheckBox = ViewBindings.findChildViewById(rootView, R.id.linkCheckBox);
               if (linkCheckBox != null) {
                  id = R.id.progressBar;
                  LottieAnimationView progressBar = ViewBindings.findChildViewById(rootView, R.id.progressBar);
                  if (progressBar != null) {
                     id = R.id.textPolicy;
                     TextView textPolicy = ViewBindings.findChildViewById(rootView, R.id.textPolicy);
                     if (textPolicy != null) {
                        id = R.id.textView6;
                        TextView textView6 = ViewBindings.findChildViewById(rootView, R.id.textView6);
                        if (textView6 != null) {
                           id = R.id.toolbar;
                           Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
                           if (toolbar != null) {
                              // The cast needs the passed view to be a ConstraintLayout; any other
                              // root class throws ClassCastException here instead of the
                              // missing-view error.
                              return new ActivityAddingBalanceBinding((ConstraintLayout)rootView, amountEditText, buttonAddingBalance, itemCars, linkCheckBox, progressBar, textPolicy, textView6, toolbar);
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Reached only after a null lookup, with id holding that view's id: if the first four
      // children are found but progressBar is not, id is R.id.progressBar and its resource name
      // ends the message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   public static ActivityAddingBalanceBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   public static ActivityAddingBalanceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // attachToRoot is false even when attaching, so the inflater returns the layout root itself
      // rather than parent, and the root is the view bind must receive.
      View root = inflater.inflate(R.layout.activity_adding_balance, parent, false);
      if (attachToParent) {
         // The root is attached by hand instead, so parent must be non-null whenever
         // attachToParent is true or this call throws NullPointerException.
         parent.addView(root);
      }

      return bind(root);
   }

   @Override
   public ConstraintLayout getRoot() {
      return this.rootView;
   }
}
