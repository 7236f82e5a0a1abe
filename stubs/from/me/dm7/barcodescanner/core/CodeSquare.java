/*
 * Stand-in for the barcode scanner library's CodeSquare, which no registry serves: the four
 * corner points of a barcode, in the order that the reader gives them.
 */
package from.me.dm7.barcodescanner.core;

import android.graphics.PointF;

public class CodeSquare {

    private final PointF[] corners = new PointF[4];

    public void setFirstCorner(PointF point) {
        corners[0] = point;
    }

    public void setSecondCorner(PointF point) {
        corners[1] = point;
    }

    public void setThirdCorner(PointF point) {
        corners[2] = point;
    }

    public void setFourthCorner(PointF point) {
        corners[3] = point;
    }

    public PointF[] getCorners() {
        return corners;
    }
}
