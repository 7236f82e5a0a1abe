/*
 * The setters only store choices. build reads all of them at once to create an AlertDialog, wraps
 * it in a DialogAction, and hooks up buttons and cancel so that each listener receives that
 * DialogAction. A resource id of 0 means unset for content, buttons and the custom view.
 */
package com.zaldator.m18mobile;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

/** Builds an AlertDialog with a title, content or a custom view, buttons and a cancel action. */
public class DialogBuilder {

    public interface ActionListener {
        void onAction(DialogAction dialogAction);
    }

    private CharSequence title;
    private CharSequence content;
    /**
     * When non-zero, this wins over content.
     */
    @StringRes
    private int contentRes;
    @StringRes
    private int positiveRes;
    @StringRes
    private int negativeRes;
    private ActionListener positiveListener;
    private ActionListener negativeListener;
    private ActionListener cancelListener;
    @LayoutRes
    private int customViewRes;
    /**
     * Read only when customViewRes is non-zero.
     */
    private boolean wrapInScrollView;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(@StringRes int contentRes) {
        this.contentRes = contentRes;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCustomView(@LayoutRes int layoutRes, boolean wrapInScrollView) {
        this.customViewRes = layoutRes;
        this.wrapInScrollView = wrapInScrollView;
    }

    public void setPositiveButton(@StringRes int textRes, ActionListener listener) {
        positiveRes = textRes;
        positiveListener = listener;
    }

    public void setNegativeButton(@StringRes int textRes, ActionListener listener) {
        negativeRes = textRes;
        negativeListener = listener;
    }

    /** A negative button that only closes the dialog. */
    public void setNegativeText(@StringRes int textRes) {
        setNegativeButton(textRes, null);
    }

    /** Runs when the dialog is cancelled (back key or a tap outside). */
    public void setOnCancelListener(ActionListener listener) {
        cancelListener = listener;
    }

    public DialogAction build(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title);
        // A non-zero contentRes wins over a string from setContent. With neither set, the message
        // is null and the dialog shows none.
        builder.setMessage(contentRes != 0 ? context.getText(contentRes) : content);
        View customView = null;
        if (customViewRes != 0) {
            // Inflated with no parent. DialogAction keeps this inner view even when a ScrollView
            // wraps it, so callers find their own layout's views.
            customView = LayoutInflater.from(context).inflate(customViewRes, null);
            if (wrapInScrollView) {
                ScrollView scrollView = new ScrollView(context);
                scrollView.addView(customView);
                builder.setView(scrollView);
            } else {
                builder.setView(customView);
            }
        }
        // Buttons are set on the created dialog, not the builder, because their click handlers
        // capture the DialogAction, which exists only after create.
        AlertDialog dialog = builder.create();
        DialogAction dialogAction = new DialogAction(dialog, customView);
        setButton(context, dialogAction, DialogInterface.BUTTON_POSITIVE, positiveRes, positiveListener);
        setButton(context, dialogAction, DialogInterface.BUTTON_NEGATIVE, negativeRes, negativeListener);
        if (cancelListener != null) {
            // Registered only when set. Cancelling closes the dialog either way.
            dialog.setOnCancelListener(d -> cancelListener.onAction(dialogAction));
        }
        return dialogAction;
    }

    /** Builds the dialog and shows it. */
    public DialogAction show(Context context) {
        DialogAction dialogAction = build(context);
        dialogAction.show();
        return dialogAction;
    }

    private static void setButton(Context context, DialogAction dialogAction, int which, int textRes, ActionListener listener) {
        // A text id of 0 adds no button at all, even if a listener was given.
        if (textRes != 0) {
            // AlertDialog closes itself after a button click, so the listener runs as it closes. A
            // null listener, as setNegativeText gives, makes the button only close it.
            dialogAction.dialog.setButton(which, context.getText(textRes), (d, w) -> {
                if (listener != null) {
                    listener.onAction(dialogAction);
                }
            });
        }
    }
}
