/*
 * Draws a circle sized to a view's bounds and hit-tests touches against it. radiusMode picks half
 * the smaller side, half the larger side, or their average, and an offset is added. Each draw
 * recomputes radius and center from the bounds, and reset does the same with the stored
 * radiusOffset.
 */
package com.zaldator.m18mobile;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

public class CircleShape extends ShapeBase {
    /**
     * The field initializer runs after the superclass constructor, so computeCenter already sees
     * the base fields. It runs before updateRadius in this constructor.
     */
    public Point center = computeCenter();
    public int radius;

    public CircleShape(ViewInfo viewInfo, RadiusMode radiusMode, Margin margin, int offset) {
        super(viewInfo, radiusMode, margin, offset);
        updateRadius(offset);
    }

    @Override
    public void draw(Canvas canvas, Paint paint, int offset) {
        updateRadius(offset);
        center = computeCenter();
        canvas.drawCircle(center.x, center.y, radius, paint);
    }

    @Override
    public int getSize() {
        return getRadius() * 2;
    }

    @Override
    public Point getCenter() {
        return center;
    }

    @Override
    public boolean isTouched(double x, double y) {
        int centerX = getCenter().x;
        int centerY = getCenter().y;
        double dx = Math.pow(x - centerX, 2);
        double dy = Math.pow(y - centerY, 2);
        double distance = dx + dy;
        // Compares squared distances to avoid a square root. A point exactly on the edge counts as
        // touched.
        return distance <= Math.pow(radius, 2);
    }

    @Override
    public void reset() {
        // Uses the stored radiusOffset, while draw uses the offset it is passed.
        updateRadius(radiusOffset);
        center = computeCenter();
    }

    public final void updateRadius(int offset) {
        // With bounds 200x100, MINIMUM gives 50, ALL gives 100, and any other mode gives (50 +
        // 100) / 2 = 75, before offset is added.
        radius = (radiusMode == RadiusMode.MINIMUM
                ? Math.min(viewInfo.getBounds().width() / 2, viewInfo.getBounds().height() / 2)
                : (radiusMode == RadiusMode.ALL
                ? Math.max(viewInfo.getBounds().width() / 2, viewInfo.getBounds().height() / 2)
                : (Math.min(viewInfo.getBounds().width() / 2, viewInfo.getBounds().height() / 2)
                + Math.max(viewInfo.getBounds().width() / 2, viewInfo.getBounds().height() / 2)) / 2)) + offset;
    }

    public final int getRadius() {
        return radius;
    }
}
