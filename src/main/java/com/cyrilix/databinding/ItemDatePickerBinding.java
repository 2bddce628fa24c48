/*
 * Binds the item_date_picker layout, a ConstraintLayout root holding a CalendarView, a TimePicker,
 * a DatePicker and two TextViews. bind looks up all five children in order and builds the binding
 * only if each is found. Both inflate overloads inflate the layout and pass its root to bind.
 */
package com.cyrilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyrilix.R;

public final class ItemDatePickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CalendarView calendar;

  /**
   * Holds the TimePicker found under R.id.datePicker; the DatePicker is held in spiner.
   */
  @NonNull
  public final TimePicker datePicker;

  /**
   * The view under R.id.spiner must be a DatePicker, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final DatePicker spiner;

  @NonNull
  public final TextView textData;

  @NonNull
  public final TextView textView3;

  private ItemDatePickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull CalendarView calendar, @NonNull TimePicker datePicker,
      @NonNull DatePicker spiner, @NonNull TextView textData, @NonNull TextView textView3) {
    this.rootView = rootView;
    this.calendar = calendar;
    this.datePicker = datePicker;
    this.spiner = spiner;
    this.textData = textData;
    this.textView3 = textView3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDatePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDatePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; with attachToParent true, the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_date_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDatePickerBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is calendar, datePicker, spiner, textData, textView3. If only textData and
    // textView3 were missing, the error names textData.
    missingId: {
      id = R.id.calendar;
      CalendarView calendar = ViewBindings.findChildViewById(rootView, id);
      if (calendar == null) {
        break missingId;
      }

      id = R.id.datePicker;
      TimePicker datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      id = R.id.spiner;
      DatePicker spiner = ViewBindings.findChildViewById(rootView, id);
      if (spiner == null) {
        break missingId;
      }

      id = R.id.textData;
      TextView textData = ViewBindings.findChildViewById(rootView, id);
      if (textData == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      // A root other than ConstraintLayout fails here with ClassCastException, after all lookups.
      return new ItemDatePickerBinding((ConstraintLayout) rootView, calendar, datePicker, spiner,
          textData, textView3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
