package com.zaldator.m18base.model;

/**
 * What the user may do with a field: edit it, see it masked, only read it, or not see it at all.
 */
public enum FieldRight {
    NORMAL, CENSORED, READ_ONLY, HIDDEN
}
