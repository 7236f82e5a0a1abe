package com.zaldator.m18mobile;

import androidx.annotation.NonNull;

/** A step of a VersionedStore's values from one version to a later one. */
public abstract class StoreMigration {
    public final int startVersion;
    public final int endVersion;

    public StoreMigration(int startVersion, int endVersion) {
        this.startVersion = startVersion;
        this.endVersion = endVersion;
    }

    public abstract void migrate(@NonNull VersionedStore database);
}
