/*
 * Wraps the app's Reader in a ZXing Reader so that GenericMultipleBarcodeReader can call it on
 * each region it tries, turning exceptions between the app's types and ZXing's at both ends.
 * decodeMultiple is the only entry point and returns what ZXing collects.
 */
package com.zaldator.m18mobile;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.util.Map;

/**
 * Finds several barcodes in one image with ZXing's GenericMultipleBarcodeReader, which decodes
 * each part of the image through the given reader.
 */
public class MultipleBarcodeReaderAdapter {

    private final GenericMultipleBarcodeReader multipleReader;

    public MultipleBarcodeReaderAdapter(final Reader reader) {
        multipleReader = new GenericMultipleBarcodeReader(new com.google.zxing.Reader() {
            @Override
            public Result decode(BinaryBitmap image) throws NotFoundException {
                // The one-argument form passes null hints.
                return decode(image, null);
            }

            @Override
            public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws NotFoundException {
                try {
                    return reader.decodeWithHints(image, hints);
                } catch (NotFoundBaseException e) {
                    // Converted to ZXing's shared NotFoundException, the exception ZXing's
                    // multiple reader expects when a region holds no barcode.
                    throw NotFoundException.getNotFoundInstance();
                }
            }

            @Override
            public void reset() {
                reader.reset();
            }
        });
    }

    /** Returns every barcode found, or throws NotFoundReaderException when there is none. */
    public Result[] decodeMultiple(BinaryBitmap image, Map<DecodeHintType, ?> hints)
            throws NotFoundReaderException {
        try {
            return multipleReader.decodeMultiple(image, hints);
        } catch (NotFoundException e) {
            // Turned back into the app's exception, so callers see no ZXing exception type.
            throw NotFoundReaderException.getNotFoundInstance();
        }
    }
}
