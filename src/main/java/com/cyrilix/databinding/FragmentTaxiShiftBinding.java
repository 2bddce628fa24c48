/*
 * Gives a fragment typed access to one inflated layout: the grey button, the list, the progress
 * bar and the title found under a LinearLayout root. Both inflate overloads funnel into bind. Bind
 * looks each child up by id in field order and constructs the binding only when every lookup
 * succeeds. The root itself is cast, not looked up.
 */
package com.cyrilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyrilix.R;
import com.cyrilix.view.GreyButton;

/**
 * Binds R.layout.fragment_taxi_shift. All 4 view fields are non-null, because bind fails before
 * construction if any of them is missing.
 */
public final class FragmentTaxiShiftBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GreyButton button;

  @NonNull
  public final RecyclerView listProperties;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textTitle;

  /**
   * Private, so instances come only from bind, after all four lookups have succeeded.
   */
  private FragmentTaxiShiftBinding(@NonNull LinearLayout rootView, @NonNull GreyButton button,
      @NonNull RecyclerView listProperties, @NonNull ProgressBar progressBar,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.button = button;
    this.listProperties = listProperties;
    this.progressBar = progressBar;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTaxiShiftBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTaxiShiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when asked to attach. The parent still supplies
    // layout params, and bind receives the inflated root itself rather than the parent, which an
    // attaching inflate would return.
    View root = inflater.inflate(R.layout.fragment_taxi_shift, parent, false);
    if (attachToParent) {
      // Attaching needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTaxiShiftBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      // id is set before each lookup, so on a break it names the view that was not found.
      id = R.id.button;
      GreyButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.listProperties;
      RecyclerView listProperties = ViewBindings.findChildViewById(rootView, id);
      if (listProperties == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type fails this cast after all children
      // were found.
      return new FragmentTaxiShiftBinding((LinearLayout) rootView, button, listProperties,
          progressBar, textTitle);
    }
    // getResourceName turns the failing id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
