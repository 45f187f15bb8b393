// Stand-in for Android-PickerView's TimePickerView: a date picker shown as a platform DatePicker
// (start date and range from the builder); returnData() reports the picked day.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Shows a platform DatePicker bounded by the builder's range; unlike the library, only year, month
 * and day can be picked, and returnData() keeps the time of day of the start date, or of now if
 * none was set.
 */
public class TimePickerView extends BasePickerView {
    private final OnTimeSelectListener listener;
    private final Calendar date;
    private final Calendar start;
    private final Calendar end;
    private DatePicker wheel;

    public TimePickerView(Context context, OnTimeSelectListener listener, int layoutRes, CustomListener customListener,
                          Calendar date, Calendar start, Calendar end) {
        super(context, layoutRes, customListener);
        this.listener = listener;
        this.date = (Calendar) (date != null ? date : Calendar.getInstance()).clone();
        this.start = start == null ? null : (Calendar) start.clone();
        this.end = end == null ? null : (Calendar) end.clone();
    }

    @Override
    protected View createWheel(Context context) {
        wheel = new DatePicker(context);
        if (start != null) wheel.setMinDate(start.getTimeInMillis());
        if (end != null) wheel.setMaxDate(end.getTimeInMillis());
        wheel.init(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH), null);
        return wheel;
    }

    public void returnData() {
        Calendar picked = (Calendar) date.clone();
        if (wheel != null) picked.set(wheel.getYear(), wheel.getMonth(), wheel.getDayOfMonth());
        if (listener != null) listener.onTimeSelect(picked.getTime(), wheel);
    }
}
