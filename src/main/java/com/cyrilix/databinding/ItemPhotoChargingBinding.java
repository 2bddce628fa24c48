/*
 * Binds the item_photo_charging layout, whose LinearLayout root doubles as buttonItem, to a
 * ViewPager2 image list and a TabLayout. Inflation funnels into bind. bind casts the root, then
 * looks up the two children in order, throwing with the name of the first missing ID.
 */
package com.cyrilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.cyrilix.R;
import com.google.android.material.tabs.TabLayout;

public final class ItemPhotoChargingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout buttonItem;

  @NonNull
  public final ViewPager2 cardChargingImageList;

  @NonNull
  public final TabLayout tabLayout;

  private ItemPhotoChargingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buttonItem, @NonNull ViewPager2 cardChargingImageList,
      @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.buttonItem = buttonItem;
    this.cardChargingImageList = cardChargingImageList;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPhotoChargingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPhotoChargingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so bind receives the inflated root rather than parent; attaching
    // happens below only on request.
    View root = inflater.inflate(R.layout.item_photo_charging, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhotoChargingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // buttonItem is not looked up: it is the root cast to LinearLayout, so buttonItem and
      // getRoot() return the same object, and a root of another type throws ClassCastException
      // here.
      LinearLayout buttonItem = (LinearLayout) rootView;

      // Assigning id before each lookup keeps the failing ID available after the break.
      id = R.id.cardChargingImageList;
      ViewPager2 cardChargingImageList = ViewBindings.findChildViewById(rootView, id);
      if (cardChargingImageList == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      return new ItemPhotoChargingBinding((LinearLayout) rootView, buttonItem,
          cardChargingImageList, tabLayout);
    }
    // Only reached through break; the message names the resource of the last assigned id,
    // cardChargingImageList or tabLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
