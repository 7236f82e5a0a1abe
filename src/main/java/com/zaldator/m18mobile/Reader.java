package com.zaldator.m18mobile;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;

import java.util.Map;

/**
 * A barcode reader as MultiFormatReader drives it: one that finds nothing throws
 * NotFoundBaseException, and the next reader is tried.
 */
public interface Reader {

    Result decodeWithHints(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws NotFoundBaseException;

    void reset();

    /** Hands decoding on to one of ZXing's format readers; what it cannot read is not found. */
    static Reader of(com.google.zxing.Reader reader) {
        return new Reader() {
            @Override
            public Result decodeWithHints(BinaryBitmap image, Map<DecodeHintType, ?> hints)
                    throws NotFoundReaderException {
                try {
                    return reader.decode(image, hints);
                } catch (ReaderException e) {
                    throw NotFoundReaderException.getNotFoundInstance();
                }
            }

            @Override
            public void reset() {
                reader.reset();
            }
        };
    }
}
