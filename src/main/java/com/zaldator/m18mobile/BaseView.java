package com.zaldator.m18mobile;

/**
 * Marker for the views that a presenter drives.
 */
public interface BaseView {
}
