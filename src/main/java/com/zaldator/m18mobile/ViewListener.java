package com.zaldator.m18mobile;

/**
 * Marker for listeners of a view's events.
 */
public interface ViewListener {
}
