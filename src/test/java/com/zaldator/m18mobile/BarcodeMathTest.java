/*
 * Checks GenericGF arithmetic against a reference product, then two barcode helpers, the AI 3103
 * encoder and the sample adjuster. product() multiplies by shift and XOR, which lets
 * field.multiply be compared on every pair of elements of each field.
 */
package com.zaldator.m18mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitArray;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class BarcodeMathTest {

    /** Carry-less product of a and b reduced by the field's primitive polynomial. */
    private static int product(int a, int b, GenericGF field) {
        int p = 0;
        for (; b != 0; b >>= 1) {
            if ((b & 1) != 0) {
                p ^= a;
            }
            a <<= 1;
            // A shift can move a past the field's top bit; the primitive includes that bit, so the
            // XOR brings a back below the size.
            if (a >= field.getSize()) {
                a ^= field.primitive;
            }
        }
        return p;
    }

    @Test
    public void galoisFieldArithmeticHoldsOverGf16AndGf256() {
        for (GenericGF field : new GenericGF[]{GenericGF.AZTEC_DATA_4, GenericGF.QR_CODE_FIELD_256,
                GenericGF.DATA_MATRIX_FIELD_256}) {
            // The generator is 2, that is the polynomial x.
            assertEquals(2, field.exp(1));
            for (int a = 1; a < field.getSize(); a++) {
                // exp undoes log for each nonzero element, and each nonzero element has an
                // inverse.
                assertEquals(a, field.exp(field.log(a)));
                assertEquals(1, field.multiply(a, field.inverse(a)));
                for (int b = 0; b < field.getSize(); b++) {
                    assertEquals(product(a, b, field), field.multiply(a, b));
                }
            }
            // Zero has neither a logarithm nor an inverse, so both calls must throw.
            assertThrows(IllegalArgumentException.class, () -> field.log(0));
            assertThrows(ArithmeticException.class, () -> field.inverse(0));
        }
        // Aztec's mode message is coded over GF(16).
        assertEquals(com.google.zxing.common.reedsolomon.GenericGF.AZTEC_PARAM.toString(), GenericGF.AZTEC_PARAM.toString());
    }

    @Test
    public void ai3103EncoderAppendsItsIdentifierAndKeepsTheWeight() {
        Ai3103Encoder encoder = new Ai3103Encoder(new BitArray(60));
        StringBuilder buff = new StringBuilder("(01)90012345678908");
        // Only "(3103)" is appended; the weight 3202 does not appear in the text.
        encoder.appendAi3103(buff, 3202);
        assertEquals("(01)90012345678908(3103)", buff.toString());
        // encodeValue hands the weight back unchanged.
        assertEquals(1750, encoder.encodeValue(1750));
    }

    @Test
    public void sampleAdjusterPassesThePointOnTheTopEdge() {
        List<ResultPoint> points = new ArrayList<>();
        // The callback gets one point that keeps x at 12 and has y set to 0; neither 34 nor 5
        // appears in it.
        new SampleAdjuster().adjustPoint(12f, 34f, 5f, points::add);
        assertEquals(List.of(new ResultPoint(12f, 0f)), points);
    }
}
