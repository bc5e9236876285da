/*
 * Shows a full-width wheel picker along the bottom of the screen for a date no later than today,
 * and hands the chosen date back as text. onCreate inflates the layout, seeds dateText with
 * today's date, configures the picker and the accept button, and then sizes the window. The
 * picker's selection listener and the accept button share dateText: each selection overwrites it,
 * and accepting passes its current contents to the DateSelectListener before dismissing.
 */
package com.bralazo.beautyshow.view.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.base.BaseDialog;
import com.zyyoona7.picker.DatePickerView;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期选择对话框
 */
public class DatePickerDialog extends BaseDialog {

    /**
     * Holds the date as "年月日" text. It starts as today, so accepting without scrolling still
     * returns a value.
     */
    private StringBuilder dateText;
    private DateSelectListener listener;
    private Window window;

    public DatePickerDialog(Context context, DateSelectListener listener) {
        super(context, R.style.Dialog_time_picker);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_date_picker);
        dateText = new StringBuilder();
        initDatePicker();
        setCanceledOnTouchOutside(true); // 外部点击取消
        initWindow();
    }

    private void initDatePicker() {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis()); // 当前时间
        // Calendar.MONTH counts from 0, so 1 is added: January comes back as 0 and is written as
        // 1月.
        dateText.append(now.get(Calendar.YEAR)).append("年").append(now.get(Calendar.MONTH)+1).append("月").append(now.get(Calendar.DAY_OF_MONTH)).append("日");
        DatePickerView dpv_default = (DatePickerView) findViewById(R.id.dpv_default);
        dpv_default.a(24.0F, true);
        dpv_default.setLabelTextSize(12.0F);
        dpv_default.setCurved(false);
        dpv_default.b(16.0F, true);
        dpv_default.setVisibleItems(5);
        // All wheels wrap around, except the year wheel, which is set non-cyclic on its own right
        // after this picker-wide call.
        dpv_default.setCyclic(true);
        dpv_default.getYearWv().setCyclic(false);
        dpv_default.setSelectedItemTextColor(context.getResources().getColor(R.color.white));
        dpv_default.setNormalItemTextColor(context.getResources().getColor(R.color.color_66FFFFFF));
        dpv_default.setDividerColor(context.getResources().getColor(R.color.transparent));
        // Years run from 1900 up to the current year, and setMaxDate on the next line caps the
        // selection at the present moment.
        dpv_default.a(1900, now.get(Calendar.YEAR));// 设置年份区间
        dpv_default.setMaxDate(now); // 最大日期为当前时间
        dpv_default.setOnDateSelectedListener(new com.zyyoona7.picker.b.a_2() {
            @Override
            public void a(com.zyyoona7.picker.a.a_2 view, int year, int month, int day, @Nullable Date date) {
                // Clears the old text before rebuilding it, so repeated selections replace the
                // value rather than append to it.
                dateText.delete(0, dateText.length());
                dateText.append(year).append("年").append(month).append("月").append(day).append("日");
            }
        });
        // 确定按钮
        findViewById(R.id.btn_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes only after the listener has received the text.
                if (null != dateText && dateText.length() > 0) {
                    listener.onDateSelected(dateText.toString()); // 回调选中的日期
                    dismiss();
                }
            }
        });
    }

    private void initWindow() {
        window = getWindow();
        window.setWindowAnimations(R.style.popupwindow_anim);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        WindowManager wm = window.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // Full screen width combined with bottom gravity makes the dialog sit as a sheet along the
        // bottom edge.
        layoutParams.width = metrics.widthPixels; // 屏幕宽度
        layoutParams.gravity = Gravity.BOTTOM; // 底部显示
        window.setAttributes(layoutParams);
    }

    public interface DateSelectListener {
        void onDateSelected(String date);
    }
}
