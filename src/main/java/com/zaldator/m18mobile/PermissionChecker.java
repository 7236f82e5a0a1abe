/*
 * Decides whether runtime permissions are usable by running a dedicated check object per
 * permission rather than only reading the granted state. checkPermissions returns true below API
 * 21 without testing anything; from API 21 on it tests each permission in turn and stops at the
 * first failure. checkPermission maps a manifest permission string to a static helper that builds
 * the matching check and calls its test method. If a check throws anything, the permission counts
 * as not granted. Permissions with no check, including several phone, account and messaging ones
 * and any unrecognised string, count as granted.
 */
package com.zaldator.m18mobile;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;

/**
 * Implementation of {@link PermissionStrategy} that tests each permission on API level 21 and above.
 */
public final class PermissionChecker implements PermissionStrategy {
    /**
     * Each helper builds a check bound to the given context and returns its test result;
     * exceptions from test propagate to the caller, and checkPermission turns them into false.
     */
    public static boolean checkCamera(Context context) throws Throwable {
        CameraPermissionCheck check = new CameraPermissionCheck(context);
        return check.test();
    }

    public static boolean checkCoarseLocation(Context context) throws Throwable {
        CoarseLocationCheck check = new CoarseLocationCheck(context);
        return check.test();
    }

    public static boolean checkFineLocation(Context context) throws Throwable {
        FineLocationCheck check = new FineLocationCheck(context);
        return check.test();
    }

    public static boolean checkReadCalendar(Context context) throws Throwable {
        ReadCalendarCheck check = new ReadCalendarCheck(context);
        return check.test();
    }

    public static boolean checkReadCallLog(Context context) throws Throwable {
        ReadCallLogCheck check = new ReadCallLogCheck(context);
        return check.test();
    }

    public static boolean checkReadContacts(Context context) throws Throwable {
        ReadContactsCheck check = new ReadContactsCheck(context);
        return check.test();
    }

    public static boolean checkReadPhoneState(Context context) throws Throwable {
        ReadPhoneStateCheck check = new ReadPhoneStateCheck(context);
        return check.test();
    }

    public static boolean checkReadSms(Context context) throws Throwable {
        ReadSmsCheck check = new ReadSmsCheck(context);
        return check.test();
    }

    /**
     * The external storage checks take no context, unlike the other helpers.
     */
    public static boolean checkReadExternalStorage() throws Throwable {
        ReadExternalStorageCheck check = new ReadExternalStorageCheck();
        return check.test();
    }

    public static boolean checkRecordAudio(Context context) throws Throwable {
        RecordAudioCheck check = new RecordAudioCheck(context);
        return check.test();
    }

    public static boolean checkActivityRecognition(Context context) throws Throwable {
        ActivityRecognitionCheck check = new ActivityRecognitionCheck(context);
        return check.test();
    }

    public static boolean checkBodySensors(Context context) throws Throwable {
        BodySensorsCheck check = new BodySensorsCheck(context);
        return check.test();
    }

    public static boolean checkUseSip(Context context) throws Throwable {
        UseSipCheck check = new UseSipCheck(context);
        return check.test();
    }

    public static boolean checkWriteCalendar(Context context) throws Throwable {
        WriteCalendarCheck check = new WriteCalendarCheck(context);
        return check.test();
    }

    public static boolean checkWriteCallLog(Context context) throws Throwable {
        WriteCallLogCheck check = new WriteCallLogCheck(context);
        return check.test();
    }

    /**
     * This check receives the ContentResolver rather than the context, so a null context fails
     * here with a NullPointerException before any check runs; checkPermission reports that as
     * false.
     */
    public static boolean checkWriteContacts(Context context) throws Throwable {
        ContentResolver resolver = context.getContentResolver();
        WriteContactsCheck check = new WriteContactsCheck(resolver);
        return check.test();
    }

    public static boolean checkWriteExternalStorage() throws Throwable {
        WriteExternalStorageCheck check = new WriteExternalStorageCheck();
        return check.test();
    }

    /**
     * Check if the vararg permissions are granted.
     *
     * @param context     context
     * @param permissions permission vararg String[]
     * @return {@code true} if all of the permissions are granted, {@code false} otherwise
     */
    @Override
    public boolean checkPermissions(Context context, String... permissions) {
        // Below API 21 every permission is reported as granted; at any level, an empty permission
        // list also gives true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            return true;

        // Evaluation is short-circuited: for CAMERA then RECORD_AUDIO, if the camera check passes
        // and the audio check fails, the result is false and any later permissions are never
        // tested.
        for (String permission : permissions) {
            if (!checkPermission(context, permission))
                return false;
        }
        return true;
    }

    /**
     * Applies no SDK-level gate of its own, so direct callers run the checks even below API 21.
     */
    public final boolean checkPermission(Context context, String permission) {
        // Needed because a switch on a null String throws NullPointerException; note that null
        // gives false while an unknown string falls to default and gives true.
        if (permission == null)
            return false;

        switch (permission) {
            case android.Manifest.permission.CAMERA:
                // Each case catches Throwable, including Errors, so any failure inside a check is
                // reported as a denial rather than propagated.
                try {
                    return checkCamera(context);
                } catch (Throwable ignored) {
                    return false;
                }
            case android.Manifest.permission.ACCESS_COARSE_LOCATION:
                try {
                    return checkCoarseLocation(context);
                } catch (Throwable ignored) {
                    return false;
                }
            case android.Manifest.permission.ACCESS_FINE_LOCATION:
                try {
                    return checkFineLocation(context);
                } catch (Throwable ignored) {
                    return false;
                }
            case android.Manifest.permission.READ_CALENDAR:
                try {
                    return checkReadCalendar(context);
                } catch (Throwable ignored) {
                    return false;
                }
            case android.Manifest.permission.READ_CALL_LOG:
                try {
                    return checkReadCallLog(context);
                } catch (Throwable ignored) {
                    return false;
                }
            case android.Manifest.permission.READ_CONTACTS:
                try {
                    return checkReadContacts(context);
                } catch (Throwable ignored) {
                    return false;
                }
            case android.Manifest.permission.READ_PHONE_STATE:
                try {
                    return checkReadPhoneState(context);
                } catch (Throwable ignored) {
                    return false;
                }
            case android.Manifest.permission.READ_SMS:
                try {
                    return checkReadSms(context);
                } catch (Throwable ignored) {
                    return false;
                }
            case android.Manifest.permission.READ_EXTERNAL_STORAGE:
                try {
                    return checkReadExternalStorage();
                } catch (Throwable ignored) {
                    return false;
                }
            case android.Manifest.permission.RECORD_AUDIO:
                try {
                    return checkRecordAudio(context);
                } catch (Throwable ignored) {
                    return false;
                }
            case android.Manifest.permission.ACTIVITY_RECOGNITION:
                try {
                    return checkActivityRecognition(context);
                } catch (Throwable ignored) {
                    return false;
                }
            case android.Manifest.permission.BODY_SENSORS:
                try {
                    return checkBodySensors(context);
                } catch (Throwable ignored) {
                    return false;
                }
            case android.Manifest.permission.USE_SIP:
                try {
                    return checkUseSip(context);
                } catch (Throwable ignored) {
                    return false;
                }
            case android.Manifest.permission.WRITE_CALENDAR:
                try {
                    return checkWriteCalendar(context);
                } catch (Throwable ignored) {
                    return false;
                }
            case android.Manifest.permission.WRITE_CALL_LOG:
                try {
                    return checkWriteCallLog(context);
                } catch (Throwable ignored) {
                    return false;
                }
            case android.Manifest.permission.WRITE_CONTACTS:
                try {
                    return checkWriteContacts(context);
                } catch (Throwable ignored) {
                    return false;
                }
            case android.Manifest.permission.WRITE_EXTERNAL_STORAGE:
                try {
                    return checkWriteExternalStorage();
                } catch (Throwable ignored) {
                    return false;
                }
            // These permissions have no check of their own and fall through to default, which
            // reports them as granted, as it does for any string not listed.
            case android.Manifest.permission.CALL_PHONE:
            case android.Manifest.permission.GET_ACCOUNTS:
            case android.Manifest.permission.PROCESS_OUTGOING_CALLS:
            case android.Manifest.permission.ADD_VOICEMAIL:
            case android.Manifest.permission.SEND_SMS:
            case android.Manifest.permission.RECEIVE_MMS:
            case android.Manifest.permission.RECEIVE_SMS:
            case android.Manifest.permission.RECEIVE_WAP_PUSH:
            default:
                return true;
        }
    }
}
