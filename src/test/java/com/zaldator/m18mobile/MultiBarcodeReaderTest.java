/*
 * Builds a synthetic NV21 camera frame holding two QR codes and checks that MultiBarcodeReader
 * finds both inside a crop rectangle. It also checks that corner points are reported as fractions
 * of the frame size. draw writes each code module as a 5 by 5 block of black or white luma bytes.
 */
package com.zaldator.m18mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.PointF;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import from.me.dm7.barcodescanner.zxing.bean.ScanResult;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MultiBarcodeReaderTest {

    /**
     * The frame is 440 by 220 pixels, and each QR module covers 5 by 5 pixels.
     */
    private static final int W = 440, H = 220, MODULE = 5;

    /** Draws a version 2 QR code at (x0, y0) into the luminance plane of an NV21 frame. */
    private static void draw(byte[] frame, String text, int x0, int y0) throws Exception {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.QR_VERSION, 2);
        hints.put(EncodeHintType.MARGIN, 0);
        // A requested size of 0 by 0 lets the writer use the code's own size: 25 by 25 modules for
        // version 2 with no margin, so each drawn code is 125 px square.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0, hints);
        for (int y = 0; y < code.getHeight() * MODULE; y++) {
            for (int x = 0; x < code.getWidth() * MODULE; x++) {
                // Only the luma plane is written, with row stride W; the chroma bytes after it
                // keep their fill value.
                frame[(y0 + y) * W + x0 + x] = code.get(x / MODULE, y / MODULE) ? 0 : (byte) 255;
            }
        }
    }

    @Test
    public void decodesTwoCodesWithCornersAsFractionsOfTheFrame() throws Exception {
        // NV21 holds W*H luma bytes followed by half as many chroma bytes: 440*220*3/2 = 145200
        // bytes.
        byte[] frame = new byte[W * H * 3 / 2];
        // The fill gives a white background, so only the drawn modules are dark.
        Arrays.fill(frame, (byte) 255);
        // The codes span (40,40)-(165,165) and (260,50)-(385,175), both inside the crop rectangle
        // (20,10)-(430,210).
        draw(frame, "LEFT", 40, 40);
        draw(frame, "RIGHT", 260, 50);
        MultiBarcodeReader reader = new MultiBarcodeReader();
        // The default formats are 1D only; formats set after a decode take effect.
        assertNull(reader.decode(frame, W, H, new Rect(20, 10, 430, 210)));
        reader.setPossibleFormats(Collections.singletonList(BarcodeFormat.QR_CODE));

        ScanResult[] results = reader.decode(frame, W, H, new Rect(20, 10, 430, 210));

        assertEquals(2, results.length);
        for (ScanResult result : results) {
            boolean left = result.getCodeResult().getText().equals("LEFT");
            // The top left finder pattern's centre lies 3.5 modules into the code.
            PointF topLeft = result.getCodeSquare().getCorners()[1];
            // For the left code, x is (40 + 17.5) / 440 ≈ 0.131, and a tolerance of one pixel is
            // allowed.
            assertEquals(((left ? 40 : 260) + 3.5f * MODULE) / W, topLeft.x, 1f / W);
            assertEquals(((left ? 40 : 50) + 3.5f * MODULE) / H, topLeft.y, 1f / H);
            assertEquals(BarcodeFormat.QR_CODE, result.getCodeResult().getFormat());
        }
        // A frame of zeros is uniformly dark and holds no code, so decode returns null rather than
        // an empty array.
        assertNull(reader.decode(new byte[W * H * 3 / 2], W, H, new Rect(0, 0, W, H)));
    }
}
