package com.zaldator.m18mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.zaldator.m18core.bean.M18Info;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UserInfoCacheTest {

    @Test
    public void keepsValuesAndMigratesAnOlderStore() {
        Context context = RuntimeEnvironment.getApplication();
        String path = new File(context.getFilesDir(), "user1").getPath();
        VersionedStore older = new VersionedStore(context, StorePaths.forName(path), "m18core") {
            @Override
            public int getDbVersion() {
                return 1;
            }

            @Override
            public StoreMigration[] getMigrations() {
                return new StoreMigration[0];
            }
        };
        older.putString("modulePermission", "all");

        UserInfoCache cache = new UserInfoCache(context, path);
        assertEquals("", cache.getString("modulePermission", null));
        assertNull(cache.getM18Info());
        cache.setM18Info(new M18Info());
        cache.putString("modulePermission", "sales");

        UserInfoCache reopened = new UserInfoCache(context, path);
        assertNotNull(reopened.getM18Info());
        assertEquals("sales", reopened.getString("modulePermission", null));
        reopened.setM18Info(null);
        assertNull(reopened.getM18Info());
        assertNotNull(reopened.getUserModules());
    }
}
