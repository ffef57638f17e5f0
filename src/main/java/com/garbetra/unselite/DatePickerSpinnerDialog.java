package com.garbetra.unselite;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * Date picker dialog in spinner mode. The month is 0-based, as in DatePicker.
 */
public class DatePickerSpinnerDialog extends DatePickerDialog {
    public DatePickerSpinnerDialog(Context context, int year, int month, int day) {
        // The Holo theme gives the spinner-mode picker.
        super(context, android.R.style.Theme_Holo_Light_Dialog, null, year, month, day);
    }

    public int getYear() {
        return getDatePicker().getYear();
    }

    public int getMonth() {
        return getDatePicker().getMonth();
    }

    public int getDay() {
        return getDatePicker().getDayOfMonth();
    }
}
