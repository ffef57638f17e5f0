/*
 * Shows a dialog with two number pickers for choosing a month and a year, starting from the values
 * given to the constructor. The month picker spans 1 to 12, and the year picker spans five years
 * either side of the current calendar year. Pressing confirm copies both picker values into the
 * fields that getYear and getMonth return, and writes the year into the shared Settings. Cancel
 * leaves the fields as they were.
 */
package com.garbetra.unselite;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.garbetra.unselib.Settings;

import java.util.Calendar;

public class MonthYearPickerDialog extends DialogFragment {
    private static final int MAX_YEAR = 2099;
    /**
     * The constructor always overwrites these initial values, so callers see only what they passed
     * in until confirm is pressed.
     */
    private int year = 2021;
    private int month = 1;

    public MonthYearPickerDialog(int year, int month) {
        this.month = month;
        this.year = year;
    }

    public int getYear() { return year; }
    public int getMonth() { return month; }

    @SuppressLint("ResourceAsColor")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.month_year_picker_dialog, null);

        final NumberPicker monthPicker = (NumberPicker) dialogView.findViewById(R.id.picker_month);
        final NumberPicker yearPicker = (NumberPicker) dialogView.findViewById(R.id.picker_year);

        // 월 선택의 최소, 최대값 설정
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setValue(month);

        // 연도 선택의 최소, 최대값 설정(현재 년도로부터 +- 5년씩)
        final int minYear = Calendar.getInstance().get(Calendar.YEAR) - 5;
        final int maxYear = Calendar.getInstance().get(Calendar.YEAR) + 5;
        yearPicker.setMinValue(minYear);
        yearPicker.setMaxValue(maxYear);
        yearPicker.setValue(year);

        builder.setView(dialogView)
                .setPositiveButton(Html.fromHtml("<font color='#008000'>확인</font>"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The pickers are read only here, so getYear and getMonth keep the
                        // constructor values if the dialog is cancelled. Only the year is written
                        // to Settings.
                        year = yearPicker.getValue();
                        month = monthPicker.getValue();
                        Settings.getInstance().setTargetYear(year);
                        getDialog().dismiss();
                    }
                })
                .setNegativeButton(Html.fromHtml("<font color='#008000'>취소</font>"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        getDialog().cancel();
                    }
                });

        return builder.create();
    }
}
