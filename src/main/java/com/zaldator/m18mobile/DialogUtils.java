package com.zaldator.m18mobile;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class DialogUtils {

    /** The view that DialogBuilder.setCustomView inflated, or null. */
    public static View getCustomView(DialogAction dialogAction) {
        return dialogAction.customView;
    }

    /** A callback that dismisses the dialog. */
    public static Function0<Unit> dismisser(DialogAction dialogAction) {
        return () -> {
            dialogAction.dismiss();
            return Unit.INSTANCE;
        };
    }
}
