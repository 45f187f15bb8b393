// Stand-in for Android-PickerView's OptionsPickerView: a single-column option picker shown as a
// platform NumberPicker; returnData() reports the wheel's index.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the items from setPicker as labels on one NumberPicker, and returnData() reports the
 * picked index; unlike the library's up to three linked columns, there is one column here and
 * options2 and options3 are always 0.
 */
public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final List<T> items = new ArrayList<>();
    private int selected;
    private NumberPicker wheel;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, int layoutRes,
                             CustomListener customListener, int selectOption) {
        super(context, layoutRes, customListener);
        this.listener = listener;
        this.selected = selectOption;
    }

    public void setPicker(List<T> options) {
        items.clear();
        if (options != null) items.addAll(options);
        if (wheel != null) fill();
    }

    @Override
    protected View createWheel(Context context) {
        wheel = new NumberPicker(context);
        wheel.setWrapSelectorWheel(false);
        fill();
        return wheel;
    }

    private void fill() {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, items.size() - 1));
        if (!items.isEmpty()) {
            String[] labels = new String[items.size()];
            for (int i = 0; i < labels.length; i++) labels[i] = String.valueOf(items.get(i));
            wheel.setDisplayedValues(labels);
        }
        wheel.setValue(Math.max(0, Math.min(selected, items.size() - 1)));
        wheel.setEnabled(!items.isEmpty());
    }

    public void returnData() {
        if (wheel != null) selected = wheel.getValue();
        if (listener != null && selected >= 0 && selected < items.size()) {
            listener.onOptionsSelect(selected, 0, 0, wheel);
        }
    }
}
