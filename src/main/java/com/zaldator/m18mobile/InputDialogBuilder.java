/*
 * Collects its settings through the setters, then build() makes an EditText filled with the value,
 * rounded by the same rule that parse uses, puts it in an AlertDialog and returns a DialogAction
 * that holds both. Button texts, input type and starting text are read once in build(). The
 * positive button's click reads the field, parses it with the bounds and decimal places held at
 * that moment, and hands the DialogAction and the number to the listener.
 */
package com.zaldator.m18mobile;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Builds a dialog that asks for a number: a title, a label, the current value, and the bounds and
 * decimal places the confirmed value is held to.
 */
public class InputDialogBuilder {

    public interface OnPositiveListener {
        void onPositive(DialogAction dialogAction, double value);
    }

    private final Context context;
    private String title;
    private CharSequence label;
    private double value;
    @StringRes
    private int positiveRes;
    @StringRes
    private int negativeRes;
    private OnPositiveListener positiveListener;
    /**
     * Below zero there is no fixed scale: round strips trailing zeros instead, so 2.50 shows as
     * 2.5.
     */
    private int decimalPlaces = -1;
    private BigDecimal minValue;
    private BigDecimal maxValue;

    public InputDialogBuilder(Context context) {
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLabelRes(@StringRes int labelRes) {
        this.label = context.getText(labelRes);
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public void setPositiveText(@StringRes int textRes) {
        this.positiveRes = textRes;
    }

    public void setOnPositiveListener(OnPositiveListener listener) {
        this.positiveListener = listener;
    }

    public void setNegativeText(@StringRes int textRes) {
        this.negativeRes = textRes;
    }

    public void setDecimalPlaces(int decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
    }

    public void setMinValue(BigDecimal minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(BigDecimal maxValue) {
        this.maxValue = maxValue;
    }

    public DialogAction build() {
        EditText editText = new EditText(context);
        editText.setId(android.R.id.edit);
        // The sign key is offered only when there is no lower bound or the lower bound is
        // negative; with a minimum of 0 the keyboard has no minus.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                | (minValue == null || minValue.signum() < 0 ? InputType.TYPE_NUMBER_FLAG_SIGNED : 0));
        // toPlainString keeps the text free of exponents: with no decimal places set, 1000 strips
        // to 1E+3 but is shown as "1000"; with 2 places, 1.5 is shown as "1.50".
        editText.setText(round(BigDecimal.valueOf(value)).toPlainString());
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(label).setView(editText).create();
        DialogAction dialogAction = new DialogAction(dialog, editText);
        // A text resource of 0 means no such button is added.
        if (positiveRes != 0) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getText(positiveRes), (d, w) -> {
                if (positiveListener != null) {
                    // The text is read when the button is clicked, so the number is whatever the
                    // user typed last.
                    positiveListener.onPositive(dialogAction, parse(editText.getText().toString()));
                }
            });
        }
        if (negativeRes != 0) {
            // The empty listener only closes the dialog; the positive listener is not called.
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getText(negativeRes), (d, w) -> {
            });
        }
        return dialogAction;
    }

    /**
     * The typed number, 0 when it is not one, held within the bounds and rounded half up to the
     * decimal places.
     */
    double parse(String text) {
        BigDecimal number;
        try {
            // Trimming lets " 12 " parse; empty text or a lone "-" throws and falls to zero.
            number = new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            // Zero still goes through the bounds below, so with a minimum of 5 an empty field
            // gives 5.
            number = BigDecimal.ZERO;
        }
        // Bounds are applied before rounding: with bounds 1 to 10 and no decimal places, "10.4"
        // gives 10 and "0.6" gives 1.
        if (minValue != null && number.compareTo(minValue) < 0) {
            number = minValue;
        }
        if (maxValue != null && number.compareTo(maxValue) > 0) {
            number = maxValue;
        }
        return round(number).doubleValue();
    }

    private BigDecimal round(BigDecimal number) {
        // HALF_UP rounds 2.345 to 2.35 with two places, and 2.5 to 3 with none.
        return decimalPlaces >= 0 ? number.setScale(decimalPlaces, RoundingMode.HALF_UP) : number.stripTrailingZeros();
    }
}
