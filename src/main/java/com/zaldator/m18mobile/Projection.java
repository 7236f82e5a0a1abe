package com.zaldator.m18mobile;

/** The columns of a preferences row. */
public class Projection {
    public static final String[] COLUMNS = {"_id", "key", "valueType", "value"};
}
