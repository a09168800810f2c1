// Small replacement for the pickerview library (not served by any registry), written from the
// app's calls: a dialog with year, month and day wheels (the day wheel follows the month's
// length) and a listener that gets the date chosen on confirm.
package com.bigkoo.pickerview;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView implements NumberPicker.OnValueChangeListener {

    /**
     * Only the date type is declared, and the constructor ignores it; the library also has types
     * with hours and minutes.
     */
    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final NumberPicker yearWheel;
    private final NumberPicker monthWheel;
    private final NumberPicker dayWheel;
    private OnTimeSelectListener listener;

    public TimePickerView(Context context, Type type) {
        super(context);
        yearWheel = addWheel();
        monthWheel = addWheel();
        dayWheel = addWheel();
        yearWheel.setMinValue(1900);
        yearWheel.setMaxValue(2100);
        monthWheel.setMinValue(1);
        monthWheel.setMaxValue(12);
        dayWheel.setMaxValue(31);
        dayWheel.setMinValue(1);
        yearWheel.setOnValueChangedListener(this);
        monthWheel.setOnValueChangedListener(this);
        setTime(new Date());
    }

    public void setRange(int startYear, int endYear) {
        yearWheel.setMinValue(startYear);
        yearWheel.setMaxValue(endYear);
        updateDays();
    }

    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        yearWheel.setValue(calendar.get(Calendar.YEAR));
        monthWheel.setValue(calendar.get(Calendar.MONTH) + 1);
        updateDays();
        dayWheel.setValue(calendar.get(Calendar.DAY_OF_MONTH));
    }

    public void setCyclic(boolean cyclic) {
        yearWheel.setWrapSelectorWheel(cyclic);
        monthWheel.setWrapSelectorWheel(cyclic);
        dayWheel.setWrapSelectorWheel(cyclic);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.listener = timeSelectListener;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        updateDays();
    }

    /** Fits the day wheel to the days of the chosen month. */
    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(yearWheel.getValue(), monthWheel.getValue() - 1, 1);
        dayWheel.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    @Override
    void onConfirm() {
        if (listener != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(yearWheel.getValue(), monthWheel.getValue() - 1, dayWheel.getValue());
            listener.onTimeSelect(calendar.getTime());
        }
    }
}
