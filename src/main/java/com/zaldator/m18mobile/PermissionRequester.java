package com.zaldator.m18mobile;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runtime permission requests of an activity. Permissions already held are granted at once;
 * otherwise the activity's requestPermissions asks for them, and the activity hands the result on
 * through onResult. All granted calls the granted action, else the denied action gets the denied.
 */
public class PermissionRequester {

    public interface Action {
        void onAction(List<String> permissions);
    }

    private static final Map<Integer, Request> PENDING = new HashMap<>();
    private static int nextRequestCode = 1;

    private final Activity activity;

    private PermissionRequester(Activity activity) {
        this.activity = activity;
    }

    public static PermissionRequester with(Activity activity) {
        return new PermissionRequester(activity);
    }

    /** A runtime permission request. */
    public Request request() {
        return new Request(activity);
    }

    /** Hands a permission result on to the request that asked for it. */
    public static void onResult(int requestCode, String[] permissions, int[] grantResults) {
        Request request = PENDING.remove(requestCode);
        if (request == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        request.finish(denied);
    }

    public static class Request {
        private final Activity activity;
        private String[] permissions = new String[0];
        private Action granted;
        private Action denied;

        Request(Activity activity) {
            this.activity = activity;
        }

        public Request permissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        /** Action for all permissions granted. */
        public Request onGranted(Action granted) {
            this.granted = granted;
            return this;
        }

        /** Action for the permissions denied. */
        public Request onDenied(Action denied) {
            this.denied = denied;
            return this;
        }

        public void start() {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                finish(missing);
                return;
            }
            int requestCode = nextRequestCode++ & 0xff;
            PENDING.put(requestCode, this);
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }

        private void finish(List<String> deniedPermissions) {
            if (deniedPermissions.isEmpty()) {
                if (granted != null) {
                    granted.onAction(Arrays.asList(permissions));
                }
            } else if (denied != null) {
                denied.onAction(deniedPermissions);
            }
        }
    }
}
