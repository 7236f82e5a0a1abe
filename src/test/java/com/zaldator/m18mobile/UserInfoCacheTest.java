/*
 * Opens UserInfoCache over a store that an older VersionedStore wrote at the same path, and checks
 * that the older store's value is gone. Entities, modules, M18Info and plain strings set on one
 * instance are then read back through a second instance over the same path.
 */
package com.zaldator.m18mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.zaldator.m18core.bean.M18Info;
import com.zaldator.m18core.bean.UserBusinessEntities;
import com.zaldator.m18core.bean.UserModules;
import com.zaldator.m18core.model.MobileModuleSetting;
import com.zaldator.m18mobile.model.BeSearchBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class UserInfoCacheTest {

    @Test
    public void keepsValuesAndMigratesAnOlderStore() {
        Context context = RuntimeEnvironment.getApplication();
        String path = new File(context.getFilesDir(), "user1").getPath();
        // An anonymous store that declares version 1 and no migrations, under the m18core name at
        // the user's path, takes the part of the older store.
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
        // The older value is not carried over: the key reads as an empty string, neither the null
        // default nor all.
        assertEquals("", cache.getString("modulePermission", null));
        assertNull(cache.getM18Info());
        M18Info m18Info = new M18Info();
        m18Info.setCipherKey("key1");
        cache.setM18Info(m18Info);
        BeSearchBean entity = new BeSearchBean();
        entity.setId(7);
        UserBusinessEntities entities = new UserBusinessEntities();
        entities.setBusinessEntities(Collections.singletonList(entity));
        cache.setBusinessEntities(entities);
        MobileModuleSetting module = new MobileModuleSetting();
        module.setCode("salesQuotation");
        UserModules modules = new UserModules();
        modules.setModules(Collections.singletonList(module));
        cache.setUserModules(modules);
        cache.putString("modulePermission", "sales");

        // A second instance over the same path reads back everything the first one wrote.
        UserInfoCache reopened = new UserInfoCache(context, path);
        assertEquals("key1", reopened.getM18Info().getCipherKey());
        assertEquals(7, reopened.getBusinessEntities().getBusinessEntities().get(0).getId());
        assertEquals("salesQuotation", reopened.getUserModules().getModules().get(0).getCode());
        assertEquals("sales", reopened.getString("modulePermission", null));
        // Setting null clears the stored info, so the getter returns null again.
        reopened.setM18Info(null);
        assertNull(reopened.getM18Info());
    }
}
