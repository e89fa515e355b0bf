// Stand-in for com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker (not served
// by any reachable registry): the framework's DatePicker (spinner mode) above its TimePicker.
// Every change calls each OnDateChangedListener with the picked Date and a display text.
package com.github.florent37.singledateandtimepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SingleDateAndTimePicker extends LinearLayout {

    public interface OnDateChangedListener {
        void onDateChanged(String displayed, Date date);
    }

    private final DatePicker mDatePicker;
    private final TimePicker mTimePicker;
    private final List<OnDateChangedListener> mListeners = new ArrayList<>();
    private boolean mIsAmPm;
    private int mStepSizeMinutes = 1;

    public SingleDateAndTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mDatePicker = new DatePicker(context, null, 0, android.R.style.Widget_DatePicker);
        mTimePicker = new TimePicker(context);
        mTimePicker.setIs24HourView(true);
        Calendar now = Calendar.getInstance();
        mDatePicker.init(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH),
                (view, year, month, day) -> dateChanged());
        mTimePicker.setOnTimeChangedListener((view, hour, minute) -> {
            int stepped = minute / mStepSizeMinutes * mStepSizeMinutes;
            if (stepped != minute) mTimePicker.setMinute(stepped); // calls this listener again
            else dateChanged();
        });
        addView(mDatePicker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mTimePicker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** true: 12-hour time with AM/PM; false: 24-hour time. */
    public void setIsAmPm(boolean isAmPm) {
        mIsAmPm = isAmPm;
        mTimePicker.setIs24HourView(!isAmPm);
    }

    public void setStepSizeMinutes(int minutes) {
        mStepSizeMinutes = minutes;
    }

    public void addOnDateChangedListener(OnDateChangedListener listener) {
        mListeners.add(listener);
    }

    private void dateChanged() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth(),
                mTimePicker.getHour(), mTimePicker.getMinute());
        Date date = c.getTime();
        String displayed = new SimpleDateFormat(mIsAmPm ? "EEE d MMM yyyy hh:mm a" : "EEE d MMM yyyy HH:mm").format(date);
        for (OnDateChangedListener listener : mListeners) listener.onDateChanged(displayed, date);
    }
}
