package com.zaldator.m18mobile;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.zaldator.m18core.bean.M18Info;
import com.zaldator.m18core.bean.UserBusinessEntities;
import com.zaldator.m18core.bean.UserModules;

/**
 * Stores the user's M18 info, business entities and modules as JSON strings in a VersionedStore
 * named "m18core" at schema version 2. Each getter parses its key, and each setter serialises into
 * it with fastjson, while passing null to a setter removes the key. getM18Info returns null when
 * nothing is stored, but the other two getters return new empty objects.
 */
public class UserInfoCache extends VersionedStore {

    /**
     * Moves a version 1 store to version 2 by writing an empty string under "modulePermission".
     */
    public static StoreMigration MIGRATION = new StoreMigration(1, 2) {
        @Override
        public void migrate(@NonNull VersionedStore database) {
            database.putString("modulePermission", "");
        }
    };

    public UserInfoCache(@NonNull Context context) {
        // The store path is taken from the context; the other constructor takes it from a name.
        super(context, StorePaths.forContext(context), "m18core");
    }

    public UserInfoCache(@NonNull Context context, @NonNull String path) {
        super(context, StorePaths.forName(path), "m18core");
    }

    @Override
    public int getDbVersion() {
        // Must match the highest target version of the migrations below.
        return 2;
    }

    @Override
    public StoreMigration[] getMigrations() {
        return new StoreMigration[]{MIGRATION};
    }

    public M18Info getM18Info() {
        String objStr = getString("m18Info", "");
        if (TextUtils.isEmpty(objStr)) {
            // Unlike the other two getters, a missing value gives null here, so callers must check
            // for it.
            return null;
        } else {
            return JSON.parseObject(objStr, M18Info.class);
        }
    }

    public UserBusinessEntities getBusinessEntities() {
        String objStr = getString("businessEntities", "");
        if (TextUtils.isEmpty(objStr)) {
            // A missing value gives a new empty object, so callers never get null from this
            // getter.
            return new UserBusinessEntities();
        } else {
            return JSON.parseObject(objStr, UserBusinessEntities.class);
        }
    }

    public UserModules getUserModules() {
        String objStr = getString("userModules", "");
        if (TextUtils.isEmpty(objStr)) {
            return new UserModules();
        } else {
            return JSON.parseObject(objStr, UserModules.class);
        }
    }

    public void clearM18Info() {
        remove("m18Info");
    }

    public void clearBusinessEntities() {
        remove("businessEntities");
    }

    public void clearUserModules() {
        remove("userModules");
    }

    public void setM18Info(M18Info m18Info) {
        if (m18Info == null) {
            clearM18Info();
        } else {
            putString("m18Info", JSON.toJSONString(m18Info));
        }
    }

    public void setBusinessEntities(UserBusinessEntities businessEntities) {
        if (businessEntities == null) {
            clearBusinessEntities();
        } else {
            putString("businessEntities", JSON.toJSONString(businessEntities));
        }
    }

    public void setUserModules(UserModules userModules) {
        if (userModules == null) {
            clearUserModules();
        } else {
            putString("userModules", JSON.toJSONString(userModules));
        }
    }
}
