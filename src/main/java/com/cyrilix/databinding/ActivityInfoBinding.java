/*
 * Gives typed access to seven views of the activity_info layout, which has a ConstraintLayout
 * root: two icons, two text views, a card, a frame layout and a toolbar. inflate builds the layout
 * and passes its root to bind. bind looks up each view by id in turn and either returns a binding
 * holding all of them or throws, naming the first one not found.
 */
package com.cyrilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyrilix.R;

/**
 * Instances are made only by bind, through the private constructor, so each field is set once and
 * never reassigned.
 */
public final class ActivityInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconFAQ;

  @NonNull
  public final ImageView iconInfo;

  @NonNull
  public final CardView itemCars;

  @NonNull
  public final FrameLayout spaceFrameLayout;

  @NonNull
  public final TextView textFAQ;

  @NonNull
  public final TextView textInfo;

  @NonNull
  public final Toolbar toolbar;

  private ActivityInfoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconFAQ,
      @NonNull ImageView iconInfo, @NonNull CardView itemCars,
      @NonNull FrameLayout spaceFrameLayout, @NonNull TextView textFAQ, @NonNull TextView textInfo,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.iconFAQ = iconFAQ;
    this.iconInfo = iconInfo;
    this.itemCars = itemCars;
    this.spaceFrameLayout = spaceFrameLayout;
    this.textFAQ = textFAQ;
    this.textInfo = textInfo;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the layout's root comes back rather than parent. The parent,
    // if any, still supplies the root's layout parameters.
    View root = inflater.inflate(R.layout.activity_info, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInfoBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id is written before each lookup, so a break leaves it holding the id of the view that was
    // missing. Every check shares the single throw after the block.
    missingId: {
      id = R.id.iconFAQ;
      ImageView iconFAQ = ViewBindings.findChildViewById(rootView, id);
      if (iconFAQ == null) {
        break missingId;
      }

      id = R.id.iconInfo;
      ImageView iconInfo = ViewBindings.findChildViewById(rootView, id);
      if (iconInfo == null) {
        break missingId;
      }

      id = R.id.itemCars;
      // Assigning to CardView casts the result, so a view of another class under this id fails
      // with ClassCastException rather than the missing-view message.
      CardView itemCars = ViewBindings.findChildViewById(rootView, id);
      if (itemCars == null) {
        break missingId;
      }

      id = R.id.spaceFrameLayout;
      FrameLayout spaceFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (spaceFrameLayout == null) {
        break missingId;
      }

      id = R.id.textFAQ;
      TextView textFAQ = ViewBindings.findChildViewById(rootView, id);
      if (textFAQ == null) {
        break missingId;
      }

      id = R.id.textInfo;
      TextView textInfo = ViewBindings.findChildViewById(rootView, id);
      if (textInfo == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here, so binding a root of another type throws
      // ClassCastException even when all seven views exist.
      return new ActivityInfoBinding((ConstraintLayout) rootView, iconFAQ, iconInfo, itemCars,
          spaceFrameLayout, textFAQ, textInfo, toolbar);
    }
    // Reached only via break. It produces a name such as "com.cyrilix:id/iconFAQ" for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
