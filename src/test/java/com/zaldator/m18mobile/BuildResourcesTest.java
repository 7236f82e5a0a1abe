/*
 * Checks under Robolectric that each int field of the AndroidX fragment library's drawable R class
 * equals the id the app's resources resolve for the same name, and that there are exactly twelve
 * such fields.
 */
package com.zaldator.m18mobile;

import static org.junit.Assert.assertEquals;

import android.content.Context;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class BuildResourcesTest {
    @Test
    public void fragmentDrawableIdsAreTheLinkedIds() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Loaded by name, so the ids compared are the constants in the library's own R class.
        Class<?> drawables = Class.forName("androidx.fragment.R$drawable");
        int checked = 0;
        for (Field field : drawables.getDeclaredFields()) {
            if (field.getType() != int.class) continue;
            int id = context.getResources().getIdentifier(field.getName(), "drawable", context.getPackageName());
            assertEquals(field.getName(), id, field.getInt(null));
            checked++;
        }
        // A fixed count fails the test if drawables are added or removed, and keeps it from
        // passing with no field checked.
        assertEquals(12, checked);
    }
}
