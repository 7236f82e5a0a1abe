package com.zaldator.m18base.custom.field.comboField;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import com.zaldator.m18base.R;

import java.util.Arrays;

/**
 * A drop-down of options, each a value shown by its label. The listener hears the value the user
 * chooses, only when it differs from the one set.
 */
public class ComboField extends AppCompatSpinner {

    public interface OnTextChangeListener {
        void onTextChange(String value);
    }

    private String[] values = new String[0];
    private String value;
    private OnTextChangeListener listener;

    public ComboField(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selected = values[position];
                if (!selected.equals(value)) {
                    value = selected;
                    if (listener != null) {
                        listener.onTextChange(selected);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Values and labels pair by index.
     */
    public void setOptions(String[] values, String[] labels) {
        this.values = values;
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.m18base_item_combo_box, labels);
        adapter.setDropDownViewResource(R.layout.m18base_item_combo_box_dropdown);
        setAdapter(adapter);
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Selects the option of the value; an unknown value selects the first.
     */
    public void setSelection(String value) {
        int index = Math.max(Arrays.asList(values).indexOf(value), 0);
        this.value = values.length > 0 ? values[index] : null;
        setSelection(index);
    }
}
