// Stand-in for the wheel picker library's base date picker view, the type the date listener
// receives: a FrameLayout holding the platform DatePicker in spinner mode.
package com.zyyoona7.picker.a;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;
import android.widget.FrameLayout;

public abstract class a_2 extends FrameLayout {

    protected final DatePicker datePicker;

    public a_2(Context context, AttributeSet attrs) {
        super(context, attrs);
        datePicker = new DatePicker(context, null, 0, android.R.style.Widget_DatePicker);
        datePicker.setCalendarViewShown(false);
        addView(datePicker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
