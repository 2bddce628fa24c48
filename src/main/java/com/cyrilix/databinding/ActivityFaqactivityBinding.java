/*
 * Gives typed access to the views of the activity_faqactivity layout so callers skip repeated id
 * lookups. An instance comes either from inflate, which builds the layout and passes its root on
 * to bind, or from bind on a root inflated elsewhere. bind looks up twenty child views by id in a
 * fixed order. It either builds the binding from all of them or throws at the first that is
 * missing. The finished object only holds references to the root and those views and keeps no
 * other state.
 */
package com.cyrilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyrilix.R;

/**
 * The private constructor means instances come only from bind, after every lookup has succeeded.
 */
public final class ActivityFaqactivityBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as ConstraintLayout. bind casts the view it receives to this type,
   * so the layout's top element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView plusIcon1;

  @NonNull
  public final ImageView plusIcon2;

  @NonNull
  public final ImageView plusIcon3;

  @NonNull
  public final ImageView plusIcon4;

  @NonNull
  public final ImageView plusIcon5;

  @NonNull
  public final ImageView plusIcon6;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView textBody1;

  @NonNull
  public final TextView textBody2;

  @NonNull
  public final TextView textBody3;

  @NonNull
  public final TextView textBody4;

  @NonNull
  public final TextView textBody6;

  @NonNull
  public final TextView textNumber;

  @NonNull
  public final TextView textTitle1;

  @NonNull
  public final TextView textTitle2;

  @NonNull
  public final TextView textTitle3;

  @NonNull
  public final TextView textTitle4;

  @NonNull
  public final TextView textTitle5;

  @NonNull
  public final TextView textTitle6;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Stores the arguments as they are without checking them. bind only calls it once each argument
   * has been found non-null.
   */
  private ActivityFaqactivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView plusIcon1, @NonNull ImageView plusIcon2, @NonNull ImageView plusIcon3,
      @NonNull ImageView plusIcon4, @NonNull ImageView plusIcon5, @NonNull ImageView plusIcon6,
      @NonNull NestedScrollView scrollView, @NonNull TextView textBody1,
      @NonNull TextView textBody2, @NonNull TextView textBody3, @NonNull TextView textBody4,
      @NonNull TextView textBody6, @NonNull TextView textNumber, @NonNull TextView textTitle1,
      @NonNull TextView textTitle2, @NonNull TextView textTitle3, @NonNull TextView textTitle4,
      @NonNull TextView textTitle5, @NonNull TextView textTitle6, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.plusIcon1 = plusIcon1;
    this.plusIcon2 = plusIcon2;
    this.plusIcon3 = plusIcon3;
    this.plusIcon4 = plusIcon4;
    this.plusIcon5 = plusIcon5;
    this.plusIcon6 = plusIcon6;
    this.scrollView = scrollView;
    this.textBody1 = textBody1;
    this.textBody2 = textBody2;
    this.textBody3 = textBody3;
    this.textBody4 = textBody4;
    this.textBody6 = textBody6;
    this.textNumber = textNumber;
    this.textTitle1 = textTitle1;
    this.textTitle2 = textTitle2;
    this.textTitle3 = textTitle3;
    this.textTitle4 = textTitle4;
    this.textTitle5 = textTitle5;
    this.textTitle6 = textTitle6;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root view that bind received, so changes made through it act on the live
    // layout.
    return rootView;
  }

  @NonNull
  public static ActivityFaqactivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and attachToParent false, so the root is left without a parent and the
    // caller chooses where to place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFaqactivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The flag here is always false so that inflate returns the layout's own root rather than the
    // parent. A non-null parent still provides the root's layout parameters.
    View root = inflater.inflate(R.layout.activity_faqactivity, parent, false);
    if (attachToParent) {
      // Attaching is done by hand here. When attachToParent is true the parent must not be null,
      // or this call throws NullPointerException.
      parent.addView(root);
    }
    // Binding runs after attaching, so if a view is missing the exception is thrown while the root
    // stays added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityFaqactivityBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each step stores its id before the lookup, so after a break id still holds the id that was
    // not found. The labelled block lets all twenty checks leave to the one throw below.
    missingId: {
      // Checks run in source order, so when several views are missing only the earliest is named,
      // for example plusIcon1 before scrollView.
      id = R.id.plusIcon1;
      ImageView plusIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (plusIcon1 == null) {
        break missingId;
      }

      id = R.id.plusIcon2;
      ImageView plusIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (plusIcon2 == null) {
        break missingId;
      }

      id = R.id.plusIcon3;
      ImageView plusIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (plusIcon3 == null) {
        break missingId;
      }

      id = R.id.plusIcon4;
      ImageView plusIcon4 = ViewBindings.findChildViewById(rootView, id);
      if (plusIcon4 == null) {
        break missingId;
      }

      id = R.id.plusIcon5;
      ImageView plusIcon5 = ViewBindings.findChildViewById(rootView, id);
      if (plusIcon5 == null) {
        break missingId;
      }

      id = R.id.plusIcon6;
      ImageView plusIcon6 = ViewBindings.findChildViewById(rootView, id);
      if (plusIcon6 == null) {
        break missingId;
      }

      id = R.id.scrollView;
      // The found view is assigned to NestedScrollView without a check. A view of another class
      // under this id therefore throws ClassCastException here instead of reaching the null test.
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.textBody1;
      TextView textBody1 = ViewBindings.findChildViewById(rootView, id);
      if (textBody1 == null) {
        break missingId;
      }

      id = R.id.textBody2;
      TextView textBody2 = ViewBindings.findChildViewById(rootView, id);
      if (textBody2 == null) {
        break missingId;
      }

      id = R.id.textBody3;
      TextView textBody3 = ViewBindings.findChildViewById(rootView, id);
      if (textBody3 == null) {
        break missingId;
      }

      id = R.id.textBody4;
      TextView textBody4 = ViewBindings.findChildViewById(rootView, id);
      if (textBody4 == null) {
        break missingId;
      }

      id = R.id.textBody6;
      TextView textBody6 = ViewBindings.findChildViewById(rootView, id);
      if (textBody6 == null) {
        break missingId;
      }

      id = R.id.textNumber;
      TextView textNumber = ViewBindings.findChildViewById(rootView, id);
      if (textNumber == null) {
        break missingId;
      }

      id = R.id.textTitle1;
      TextView textTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (textTitle1 == null) {
        break missingId;
      }

      id = R.id.textTitle2;
      TextView textTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (textTitle2 == null) {
        break missingId;
      }

      id = R.id.textTitle3;
      TextView textTitle3 = ViewBindings.findChildViewById(rootView, id);
      if (textTitle3 == null) {
        break missingId;
      }

      id = R.id.textTitle4;
      TextView textTitle4 = ViewBindings.findChildViewById(rootView, id);
      if (textTitle4 == null) {
        break missingId;
      }

      id = R.id.textTitle5;
      TextView textTitle5 = ViewBindings.findChildViewById(rootView, id);
      if (textTitle5 == null) {
        break missingId;
      }

      id = R.id.textTitle6;
      TextView textTitle6 = ViewBindings.findChildViewById(rootView, id);
      if (textTitle6 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // This is the androidx appcompat Toolbar, so the view under this id must be that class or a
      // subclass for the assignment to succeed.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all twenty lookups returned views. The cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new ActivityFaqactivityBinding((ConstraintLayout) rootView, plusIcon1, plusIcon2,
          plusIcon3, plusIcon4, plusIcon5, plusIcon6, scrollView, textBody1, textBody2, textBody3,
          textBody4, textBody6, textNumber, textTitle1, textTitle2, textTitle3, textTitle4,
          textTitle5, textTitle6, toolbar);
    }
    // Reached only through a break. The numeric id becomes a readable name for the message, for
    // example "Missing required view with ID: com.cyrilix:id/toolbar".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning a partial object keeps every public field of a returned
    // binding non-null, as the annotations state.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
