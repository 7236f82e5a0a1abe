package com.zaldator.m18mobile;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * The app's Application (named in the manifest): keeps the application context for code that has
 * none at hand, such as the HTTP clients and the error handler.
 */
public class AppEnvironment extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * True for a debuggable build; request and response bodies are then logged.
     */
    public static boolean isDebug() {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
