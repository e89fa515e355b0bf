// Stand-in for com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker (not served
// by any reachable registry): the framework's DatePicker and TimePicker, both in spinner mode,
// side by side.
// Every change calls each OnDateChangedListener with the picked Date and a display text.
package com.github.florent37.singledateandtimepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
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
        setOrientation(HORIZONTAL);
        mDatePicker = new DatePicker(context, null, 0, android.R.style.Widget_DatePicker);
        mDatePicker.setCalendarViewShown(false);
        // The Holo theme's time picker style is the spinner one (no public style names it).
        mTimePicker = new TimePicker(new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light));
        mTimePicker.setIs24HourView(true);
        Calendar now = Calendar.getInstance();
        mDatePicker.init(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH),
                (view, year, month, day) -> dateChanged());
        mTimePicker.setOnTimeChangedListener((view, hour, minute) -> {
            // Unlike the library, whose minute wheel offers only step multiples, this spinner
            // shows any minute and snaps it down: 37 with step 15 becomes 30.
            int stepped = minute / mStepSizeMinutes * mStepSizeMinutes;
            if (stepped != minute) mTimePicker.setMinute(stepped); // calls this listener again
            else dateChanged();
        });
        addView(mDatePicker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mTimePicker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        narrowSpinners(this);
    }

    /** Narrows every spinner, so that the date's and the time's fit side by side on a phone. */
    private static void narrowSpinners(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof NumberPicker) {
                MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
                params.width = (int) (44 * child.getResources().getDisplayMetrics().density);
                params.setMargins(0, params.topMargin, 0, params.bottomMargin);
                params.setMarginStart(0);
                params.setMarginEnd(0);
            } else if (child instanceof ViewGroup) {
                narrowSpinners((ViewGroup) child);
            }
        }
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
