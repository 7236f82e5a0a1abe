package com.zaldator.m18mobile;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/** A dialog built by DialogBuilder, handed to its button and cancel listeners. */
public class DialogAction {

    public final AlertDialog dialog;
    public final View customView;

    public DialogAction(AlertDialog dialog, View customView) {
        this.dialog = dialog;
        this.customView = customView;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
