// Small replacement for the pickerview library (not served by any registry), written from the
// app's calls: a dialog with one wheel over a list of options, a label after it, and a listener
// that gets the index chosen on confirm.
package com.bigkoo.pickerview;

import android.content.Context;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;

public class OptionsPickerView extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final NumberPicker wheel;
    private final TextView label;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        super(context);
        wheel = addWheel();
        label = new TextView(context);
        wheels.addView(label);
    }

    public void setPicker(ArrayList<?> options) {
        String[] texts = new String[options.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = String.valueOf(options.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, texts.length - 1));
        wheel.setDisplayedValues(texts.length == 0 ? null : texts);
    }

    public void setLabels(String label1) {
        label.setText(label1);
    }

    public void setCyclic(boolean cyclic) {
        wheel.setWrapSelectorWheel(cyclic);
    }

    public void setSelectOptions(int option1) {
        wheel.setValue(option1);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.listener = optionsSelectListener;
    }

    @Override
    void onConfirm() {
        if (listener != null) {
            // This picker has only one level of options, so the second and third indices are
            // always 0; the library also offers linked second and third levels through other
            // setPicker overloads.
            listener.onOptionsSelect(wheel.getValue(), 0, 0);
        }
    }
}
