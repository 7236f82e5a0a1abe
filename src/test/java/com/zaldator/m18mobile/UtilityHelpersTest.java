/*
 * Small checks of helpers that share no state: day-of-month formatting, a permission probe driven
 * through Robolectric's telephony shadow, bounded reading of system properties by ParamUtils, the
 * ordinal table in MetadataKindSwitchMap, and a selection tracker that keeps nothing.
 */
package com.zaldator.m18mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.asiabasehk.mcalendarview.CalendarDay;

import kotlin.reflect.jvm.internal.impl.load.kotlin.header.KotlinClassHeader.Kind;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilityHelpersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void dayFormatterGivesTheUnpaddedDayOfMonth() {
        DayFormatter formatter = new DayFormatter();
        // Single-digit days get no leading zero.
        assertEquals("5", formatter.format(new CalendarDay(2024, 3, 5)));
        assertEquals("29", formatter.format(new CalendarDay(2024, 2, 29)));
    }

    @Test
    public void permissionIsDeniedUntilGranted() {
        // The probe reads the voice mail number, which Robolectric refuses while this is off.
        ShadowTelephonyManager telephony = shadowOf(app.getSystemService(TelephonyManager.class));
        PermissionChecker checker = new PermissionChecker();
        telephony.setReadPhoneStatePermission(false);
        // Both permissions are asked for in one call; with the shadow flag off the call returns
        // false, and turning the flag on alone makes it pass.
        assertFalse(checker.checkPermissions(app, Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE));

        telephony.setReadPhoneStatePermission(true);
        assertTrue(checker.checkPermissions(app, Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE));
    }

    @Test
    public void parametersAreBoundedOrFallBackToTheDefault() {
        String key = "m18.test.param";
        try {
            // With the property unset, the default 10 is returned because it lies within 1 to 100.
            assertEquals(10, ParamUtils.clampInt(key, 10, 1, 100));
            System.setProperty(key, "500");
            // A value of 500 is cut to the upper bound 100, while resolveInt with these arguments
            // returns it unchanged.
            assertEquals(100, ParamUtils.clampInt(key, 10, 1, 100));
            assertEquals(500, ParamUtils.resolveInt(key, 10, 0, 0, 12, null));
            System.setProperty(key, "-3");
            // -3 is raised to the lower bound 1.
            assertEquals(1L, ParamUtils.clampLong(key, 10, 1, 100));
            System.setProperty(key, "many");
            // Text that is not a number falls back to the default, and a flag that was never set
            // gives its default, true.
            assertEquals(10, ParamUtils.clampInt(key, 10, 1, 100));
            assertTrue(ParamUtils.flagOf(key + ".flag", true));
        } finally {
            // Cleared in finally so that a failed assertion does not leave the property set for
            // other tests.
            System.clearProperty(key);
        }
    }

    @Test
    public void switchMapNumbersEachKindAndLeavesNoneOut() {
        // KIND_CASES is indexed by Kind ordinal and holds the case numbers 1 to 6 in the order
        // listed; its length must equal the enum's size so that no kind is left out.
        int[] map = MetadataKindSwitchMap.KIND_CASES;
        Kind[] order = {Kind.FILE_FACADE, Kind.MULTIFILE_CLASS, Kind.MULTIFILE_CLASS_PART,
                Kind.SYNTHETIC_CLASS, Kind.UNKNOWN, Kind.CLASS};
        assertEquals(Kind.values().length, map.length);
        for (int i = 0; i < order.length; i++) {
            assertEquals(i + 1, map[order[i].ordinal()]);
        }
    }

    @Test
    public void noOpTrackerSelectsAndSavesNothing() {
        NoOpSelectionTracker tracker = new NoOpSelectionTracker();
        Bundle state = new Bundle();
        // saveState writes nothing into the bundle, there are no selected ids, and looking up an
        // item gives null.
        tracker.saveState(app, state);
        assertTrue(state.isEmpty());
        assertTrue(tracker.getSelectedIds().isEmpty());
        assertNull(tracker.getItem(1));
    }
}
