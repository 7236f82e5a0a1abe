package com.zaldator.m18mobile;

/**
 * Space kept clear inside each edge of a view's bounds when a shape is centred on it.
 */
public class Margin {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public Margin(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
