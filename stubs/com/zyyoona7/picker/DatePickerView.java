// Stand-in for the wheel picker library's DatePickerView on the platform DatePicker: year range,
// latest date and the selection listener work; the wheel styling setters have no counterpart on
// the platform picker and change nothing.
package com.zyyoona7.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;

import java.util.Calendar;

public class DatePickerView extends com.zyyoona7.picker.a.a_2 {

    private final YearWheelView yearWheel = new YearWheelView();

    public DatePickerView(Context context) {
        this(context, null);
    }

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** setTextSize(size, dp) */
    public void a(float size, boolean dp) {
    }

    /** setLineSpacing(spacing, dp) */
    public void b(float spacing, boolean dp) {
    }

    public void setLabelTextSize(float size) {
    }

    public void setCurved(boolean curved) {
    }

    public void setVisibleItems(int count) {
    }

    public void setCyclic(boolean cyclic) {
    }

    public YearWheelView getYearWv() {
        return yearWheel;
    }

    public void setSelectedItemTextColor(int color) {
    }

    public void setNormalItemTextColor(int color) {
    }

    public void setDividerColor(int color) {
    }

    /** setYearRange: 1 January of start to 31 December of end. */
    public void a(int start, int end) {
        Calendar min = Calendar.getInstance();
        min.set(start, Calendar.JANUARY, 1, 0, 0, 0);
        Calendar max = Calendar.getInstance();
        max.set(end, Calendar.DECEMBER, 31, 23, 59, 59);
        datePicker.setMinDate(min.getTimeInMillis());
        datePicker.setMaxDate(max.getTimeInMillis());
    }

    public void setMaxDate(Calendar max) {
        datePicker.setMaxDate(max.getTimeInMillis());
    }

    public void setOnDateSelectedListener(final com.zyyoona7.picker.b.a_2 listener) {
        datePicker.init(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar date = Calendar.getInstance();
                        date.set(year, monthOfYear, dayOfMonth);
                        listener.a(DatePickerView.this, year, monthOfYear + 1, dayOfMonth, date.getTime());
                    }
                });
    }
}
