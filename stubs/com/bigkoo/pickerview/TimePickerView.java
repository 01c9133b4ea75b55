package com.bigkoo.pickerview;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;

// Stand-in for Android-PickerView's TimePickerView: a year / month / day dialog within a year range that
// reports the chosen Date on confirm.
public class TimePickerView extends WheelDialog {
    private OnTimeSelectListener listener;

    public enum Type { YEAR_MONTH_DAY }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    public TimePickerView(Context context, Type type) {
        super(context);
        wheels[1].setMaxValue(12);
        wheels[1].setMinValue(1);
        wheels[2].setMinValue(1);
        wheels[0].setOnValueChangedListener((p, o, n) -> days());
        wheels[1].setOnValueChangedListener((p, o, n) -> days());
        setRange(1900, 2100);
        setTime(new Date());
    }

    public void setRange(int startYear, int endYear) {
        wheels[0].setMaxValue(endYear);
        wheels[0].setMinValue(startYear);
        days();
    }

    public void setTime(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        wheels[0].setValue(c.get(Calendar.YEAR));
        wheels[1].setValue(c.get(Calendar.MONTH) + 1);
        days();
        wheels[2].setValue(c.get(Calendar.DAY_OF_MONTH));
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    private Calendar chosen(int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(wheels[0].getValue(), wheels[1].getValue() - 1, day);
        return c;
    }

    private void days() {
        wheels[2].setMaxValue(chosen(1).getActualMaximum(Calendar.DAY_OF_MONTH));
        wrap();
    }

    @Override
    void confirm() {
        if (listener != null) listener.onTimeSelect(chosen(wheels[2].getValue()).getTime());
    }
}
