package com.zaldator.m18mobile;

/**
 * How a shape's radius follows the view: half its shorter side, half its longer side, or the
 * average of the two.
 */
public enum RadiusMode {
    MINIMUM,
    AVERAGE,
    ALL
}
