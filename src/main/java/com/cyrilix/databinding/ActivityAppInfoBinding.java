/*
 * Binds the app-info screen layout to a holder with one typed field per required child view, all
 * resolved once when the holder is created. Inflation and binding are separate steps: the inflate
 * overloads create the tree and defer to bind, and callers can also call the public bind on a tree
 * inflated elsewhere. bind either returns a fully populated holder or throws, so no field of a
 * returned instance is null.
 */
package com.cyrilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyrilix.R;

public final class ActivityAppInfoBinding implements ViewBinding {
   /**
    * Exposed only through getRoot; it is the exact view given to bind, cast to ConstraintLayout.
    */
   private final ConstraintLayout rootView;
   public final ImageView imageView3;
   public final CardView itemCars;
   public final FrameLayout spaceFrameLayout;
   public final FrameLayout spaceFrameLayout2;
   public final TextView textTitle;
   public final TextView textTitleAssembling;
   public final TextView textTitleVersion;
   public final TextView textVersion;
   public final TextView textWebsite;
   public final Toolbar toolbar;

   private ActivityAppInfoBinding(ConstraintLayout rootView, ImageView imageView3, CardView itemCars, FrameLayout spaceFrameLayout, FrameLayout spaceFrameLayout2, TextView textTitle, TextView textTitleAssembling, TextView textTitleVersion, TextView textVersion, TextView textWebsite, Toolbar toolbar) {
      this.rootView = rootView;
      this.imageView3 = imageView3;
      this.itemCars = itemCars;
      this.spaceFrameLayout = spaceFrameLayout;
      this.spaceFrameLayout2 = spaceFrameLayout2;
      this.textTitle = textTitle;
      this.textTitleAssembling = textTitleAssembling;
      this.textTitleVersion = textTitleVersion;
      this.textVersion = textVersion;
      this.textWebsite = textWebsite;
      this.toolbar = toolbar;
   }

   /**
    * Ten children are checked, each searched among rootView's descendants by id and returned with
    * the static type of its local variable; a child whose id exists but whose class differs fails
    * with ClassCastException rather than a null.
    */
   public static ActivityAppInfoBinding bind(View rootView) {
      // id is reassigned before each lookup and never after it, so when the nesting falls through
      // it still names the first child that was not found.
      int id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, R.id.imageView3);
      if (imageView3 != null) {
         id = R.id.itemCars;
         CardView itemCars = ViewBindings.findChildViewById(rootView, R.id.itemCars);
         if (itemCars != null) {
            id = R.id.spaceFrameLayout;
            FrameLayout spaceFrameLayout = ViewBindings.findChildViewById(rootView, R.id.spaceFrameLayout);
            if (spaceFrameLayout != null) {
               id = R.id.spaceFrameLayout2;
               FrameLayout spaceFrameLayout2 = ViewBindings.findChildViewById(rootView, R.id.spaceFrameLayout2);
               if (spaceFrameLayout2 != null) {
                  id = R.id.textTitle;
                  TextView textTitle = ViewBindings.findChildViewById(rootView, R.id.textTitle);
                  if (textTitle != null) {
                     id = R.id.textTitleAssembling;
                     TextView textTitleAssembling = ViewBindings.findChildViewById(rootView, R.id.textTitleAssembling);
                     if (textTitleAssembling != null) {
                        id = R.id.textTitleVersion;
                        TextView textTitleVersion = ViewBindings.findChildViewById(rootView, R.id.textTitleVersion);
                        if (textTitleVersion != null) {
                           id = R.id.textVersion;
                           TextView textVersion = ViewBindings.findChildViewById(rootView, R.id.textVersion);
                           if (textVersion != null) {
                              id = R.id.textWebsite;
                              TextView textWebsite = ViewBindings.findChildViewById(rootView, R.id.textWebsite);
                              if (textWebsite != null) {
                                 id = R.id.toolbar;
                                 Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
                                 if (toolbar != null) {
                                    return new ActivityAppInfoBinding((ConstraintLayout)rootView, imageView3, itemCars, spaceFrameLayout, spaceFrameLayout2, textTitle, textTitleAssembling, textTitleVersion, textVersion, textWebsite, toolbar);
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

      // getResourceName turns the numeric id into its full package:type/name string, so a missing
      // textWebsite is reported by a name ending in id/textWebsite, which is easier to trace than
      // the raw number.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   public static ActivityAppInfoBinding inflate(LayoutInflater inflater) {
      // With a null parent the inflater cannot create layout params for the root, so the root's
      // layout_ attributes from the file are dropped and the root stays detached.
      return inflate(inflater, null, false);
   }

   public static ActivityAppInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // parent is still passed so the root gets layout params suited to it, but attachToRoot is
      // false so the returned view is the root and not parent.
      View root = inflater.inflate(R.layout.activity_app_info, parent, false);
      if (attachToParent) {
         // Calling with attachToParent true and a null parent throws NullPointerException here,
         // before bind runs.
         parent.addView(root);
      }

      return bind(root);
   }

   @Override
   public ConstraintLayout getRoot() {
      return this.rootView;
   }
}
