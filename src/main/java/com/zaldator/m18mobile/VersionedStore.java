package com.zaldator.m18mobile;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * A versioned key-value store kept as the properties file name + ".properties" in a folder. A store
 * written at an older version than getDbVersion() runs, on opening, the migrations of
 * getMigrations() that lie between the two versions, in their order; a new store starts at
 * getDbVersion().
 */
public abstract class VersionedStore {
    private static final String VERSION_KEY = "#version";
    private final File file;
    private final Properties values = new Properties();

    public VersionedStore(Context context, File folder, String name) {
        file = new File(folder, name + ".properties");
        int version = getDbVersion();
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            int stored = Integer.parseInt(values.getProperty(VERSION_KEY, "0"));
            for (StoreMigration migration : getMigrations()) {
                if (migration.startVersion >= stored && migration.endVersion <= version) {
                    migration.migrate(this);
                }
            }
        }
        if (!String.valueOf(version).equals(values.getProperty(VERSION_KEY))) {
            values.setProperty(VERSION_KEY, String.valueOf(version));
            save();
        }
    }

    public abstract int getDbVersion();

    public abstract StoreMigration[] getMigrations();

    public synchronized String getString(String key, String defaultValue) {
        return values.getProperty(key, defaultValue);
    }

    public synchronized void putString(String key, String value) {
        values.setProperty(key, value);
        save();
    }

    public synchronized void remove(String key) {
        values.remove(key);
        save();
    }

    private void save() {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            values.store(out, null);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
