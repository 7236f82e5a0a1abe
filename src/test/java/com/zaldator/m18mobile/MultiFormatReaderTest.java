/*
 * Checks the app's MultiFormatReader on images produced by ZXing writers: a QR code and a Code 128
 * barcode, each turned into a BinaryBitmap through an RGB luminance source and a hybrid binarizer.
 * Both are decoded with no hints and then with format and try-harder hints. A failed decode must
 * throw a NotFoundReaderException that has no stack trace and is the same object across readers.
 */
package com.zaldator.m18mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import org.junit.Test;

public class MultiFormatReaderTest {

    /**
     * Each set bit becomes opaque black and each clear bit opaque white, row by row: index i is
     * pixel (i % width, i / width).
     */
    private static BinaryBitmap bitmap(BitMatrix matrix) {
        int width = matrix.getWidth();
        int[] pixels = new int[width * matrix.getHeight()];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = matrix.get(i % width, i / width) ? 0xFF000000 : 0xFFFFFFFF;
        }
        return new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, matrix.getHeight(), pixels)));
    }

    /**
     * JUnit creates a new instance for each test, so both images are rebuilt for every test.
     */
    private final BinaryBitmap qr = bitmap(encode(new QRCodeWriter(), "SQ-0042 quotation", BarcodeFormat.QR_CODE, 200, 200));
    private final BinaryBitmap code128 = bitmap(encode(new Code128Writer(), "SQ0042", BarcodeFormat.CODE_128, 300, 80));

    /**
     * Checked encoder exceptions are rethrown as AssertionError, so this method can be called from
     * field initialisers.
     */
    private static BitMatrix encode(com.google.zxing.Writer writer, String text, BarcodeFormat format, int w, int h) {
        try {
            return writer.encode(text, format, w, h);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void decodesQrCodeAndCode128WithAndWithoutHints() throws Exception {
        MultiFormatReader reader = new MultiFormatReader();
        // Without hints the 1D reader comes first and finds nothing in the QR code: the next reader reads it.
        assertEquals("SQ-0042 quotation", reader.decode(qr).getText());
        assertEquals(BarcodeFormat.CODE_128, reader.decode(code128).getBarcodeFormat());

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Arrays.asList(BarcodeFormat.CODE_128, BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        assertEquals("SQ-0042 quotation", reader.decodeWithHints(qr, hints).getText());
        assertEquals("SQ0042", reader.decodeWithHints(code128, hints).getText());
    }

    @Test
    public void throwsTracelessNotFoundWhenNoReaderDecodes() {
        // A new BitMatrix has no bits set, so the image is all white and holds no code.
        BinaryBitmap blank = bitmap(new BitMatrix(200, 200));
        NotFoundReaderException e = assertThrows(NotFoundReaderException.class, () -> new MultiFormatReader().decode(blank));
        // An empty stack trace shows that the exception is built without filling one in.
        assertEquals(0, e.getStackTrace().length);

        // Only the QR reader is set up, so a Code 128 image is not found.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        // A second reader throws the very same exception object, so one instance is reused across
        // readers.
        assertSame(e, assertThrows(NotFoundReaderException.class, () -> new MultiFormatReader().decodeWithHints(code128, hints)));
    }
}
