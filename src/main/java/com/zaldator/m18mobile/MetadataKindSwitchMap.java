/*
 * Maps each KotlinClassHeader.Kind to a fixed case number, indexed by the constant's ordinal, so a
 * switch on that number does not depend on the enum's declaration order.
 */
package com.zaldator.m18mobile;

import kotlin.reflect.jvm.internal.impl.load.kotlin.header.KotlinClassHeader;

// Case numbers of KotlinClassHeader.Kind values for switch statements.
public final class MetadataKindSwitchMap {
    /**
     * Sized from values().length so every ordinal is a valid index. A kind not set below reads 0.
     */
    public static final int[] KIND_CASES = new int[KotlinClassHeader.Kind.values().length];

    static {
        KIND_CASES[KotlinClassHeader.Kind.FILE_FACADE.ordinal()] = 1;
        KIND_CASES[KotlinClassHeader.Kind.MULTIFILE_CLASS.ordinal()] = 2;
        KIND_CASES[KotlinClassHeader.Kind.MULTIFILE_CLASS_PART.ordinal()] = 3;
        KIND_CASES[KotlinClassHeader.Kind.SYNTHETIC_CLASS.ordinal()] = 4;
        KIND_CASES[KotlinClassHeader.Kind.UNKNOWN.ordinal()] = 5;
        KIND_CASES[KotlinClassHeader.Kind.CLASS.ordinal()] = 6;
    }
}
