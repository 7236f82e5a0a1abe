package com.zaldator.m18mobile;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

/**
 * A shape drawn over a laid-out view: it is centred on the view's bounds less the margin, and
 * radiusOffset widens it beyond the size that radiusMode gives.
 */
public abstract class ShapeBase {
    public final ViewInfo viewInfo;
    public final RadiusMode radiusMode;
    public final Margin margin;
    public final int radiusOffset;

    public ShapeBase(ViewInfo viewInfo, RadiusMode radiusMode, Margin margin, int offset) {
        this.viewInfo = viewInfo;
        this.radiusMode = radiusMode;
        this.margin = margin;
        this.radiusOffset = offset;
    }

    public abstract void draw(Canvas canvas, Paint paint, int offset);

    public abstract int getSize();

    public abstract Point getCenter();

    public abstract boolean isTouched(double x, double y);

    public abstract void reset();

    public Point computeCenter() {
        Rect bounds = viewInfo.getBounds();
        return new Point((bounds.left + margin.left + bounds.right - margin.right) / 2,
                (bounds.top + margin.top + bounds.bottom - margin.bottom) / 2);
    }
}
