/*
 * Lists six result states, with no fields or behaviour attached to any of them.
 */
package com.zaldator.m18mobile;

public enum ResultStatus {
    PASS_THROUGH,
    FULL,
    SPECIAL,
    UNBOUNDED_IN,
    ERROR,
    NONE
}
