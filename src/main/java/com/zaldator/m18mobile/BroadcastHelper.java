package com.zaldator.m18mobile;

import android.content.Context;
import android.content.Intent;

/**
 * Sends the app's inner broadcasts: only the app's own receivers get them.
 */
public class BroadcastHelper {
    public static void send(Context context, Intent intent) {
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
    }
}
