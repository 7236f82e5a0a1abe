package com.zaldator.m18mobile;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.aztec.AztecReader;
import com.google.zxing.datamatrix.DataMatrixReader;
import com.google.zxing.maxicode.MaxiCodeReader;
import com.google.zxing.oned.MultiFormatOneDReader;
import com.google.zxing.pdf417.PDF417Reader;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * Tries each configured barcode reader in turn until one of them decodes the image.
 */

public final class MultiFormatReader implements Reader {

    public Map<DecodeHintType, ?> hints;
    public Reader[] readers;

    /**
     * Decodes an image using the readers set up by a previous setHints() call, setting up
     * the default readers first if none have been set up yet.
     */
    public Result decode(BinaryBitmap image) throws NotFoundReaderException {
        // Readers are built only on first use, and hints from an earlier setHints call are kept.
        if (readers == null) {
            setHints(null);
        }
        return decodeInternal(image);
    }

    /**
     * Decode an image using the hints provided. Does not honor existing state.
     *
     * @param image The pixel data to decode
     * @param hints The hints to use, clearing the previous state.
     * @return The contents of the image
     * @throws NotFoundReaderException Any errors which occurred
     */
    @Override
    public Result decodeWithHints(BinaryBitmap image, Map<DecodeHintType, ?> hints)
            throws NotFoundReaderException {
        // Replaces the stored hints and readers before decoding.
        setHints(hints);
        return decodeInternal(image);
    }

    /**
     * Rebuilds the reader list from the hints. The order matters because decodeInternal returns
     * the first reader that succeeds. TRY_HARDER counts by presence alone, and its value is never
     * read.
     */
    public void setHints(Map<DecodeHintType, ?> hints) {
        this.hints = hints;

        boolean tryHarder = hints != null && hints.containsKey(DecodeHintType.TRY_HARDER);
        @SuppressWarnings("unchecked")
        Collection<BarcodeFormat> formats =
                hints == null ? null : (Collection<BarcodeFormat>) hints.get(DecodeHintType.POSSIBLE_FORMATS);
        Collection<Reader> readers = new ArrayList<>();
        if (formats != null) {
            boolean addOneDReader =
                    formats.contains(BarcodeFormat.UPC_A) ||
                    formats.contains(BarcodeFormat.UPC_E) ||
                    formats.contains(BarcodeFormat.EAN_13) ||
                    formats.contains(BarcodeFormat.EAN_8) ||
                    formats.contains(BarcodeFormat.CODABAR) ||
                    formats.contains(BarcodeFormat.CODE_39) ||
                    formats.contains(BarcodeFormat.CODE_93) ||
                    formats.contains(BarcodeFormat.CODE_128) ||
                    formats.contains(BarcodeFormat.ITF) ||
                    formats.contains(BarcodeFormat.RSS_14) ||
                    formats.contains(BarcodeFormat.RSS_EXPANDED);
            // Put 1D readers upfront in "normal" mode
            if (addOneDReader && !tryHarder) {
                readers.add(Reader.of(new MultiFormatOneDReader(hints)));
            }
            if (formats.contains(BarcodeFormat.QR_CODE)) {
                readers.add(Reader.of(new QRCodeReader()));
            }
            if (formats.contains(BarcodeFormat.DATA_MATRIX)) {
                readers.add(Reader.of(new DataMatrixReader()));
            }
            if (formats.contains(BarcodeFormat.AZTEC)) {
                readers.add(Reader.of(new AztecReader()));
            }
            if (formats.contains(BarcodeFormat.PDF_417)) {
                readers.add(Reader.of(new PDF417Reader()));
            }
            if (formats.contains(BarcodeFormat.MAXICODE)) {
                readers.add(Reader.of(new MaxiCodeReader()));
            }
            // At end in "try harder" mode
            if (addOneDReader && tryHarder) {
                readers.add(Reader.of(new MultiFormatOneDReader(hints)));
            }
        }
        // Also reached when formats are given but none of them is recognized, so an empty or
        // unknown set still tries every reader.
        if (readers.isEmpty()) {
            if (!tryHarder) {
                readers.add(Reader.of(new MultiFormatOneDReader(hints)));
            }

            readers.add(Reader.of(new QRCodeReader()));
            readers.add(Reader.of(new DataMatrixReader()));
            readers.add(Reader.of(new AztecReader()));
            readers.add(Reader.of(new PDF417Reader()));
            readers.add(Reader.of(new MaxiCodeReader()));

            if (tryHarder) {
                readers.add(Reader.of(new MultiFormatOneDReader(hints)));
            }
        }
        this.readers = readers.toArray(new Reader[readers.size()]);
    }

    @Override
    public void reset() {
        // Does nothing before the readers have been set up.
        if (readers != null) {
            for (Reader reader : readers) {
                reader.reset();
            }
        }
    }

    /**
     * Only NotFoundBaseException moves on to the next reader, and any other exception ends the
     * loop. With no match, or with no readers set, NotFoundReaderException is thrown.
     */
    public final Result decodeInternal(BinaryBitmap image) throws NotFoundReaderException {
        if (readers != null) {
            for (Reader reader : readers) {
                try {
                    return reader.decodeWithHints(image, hints);
                } catch (NotFoundBaseException re) {
                    // continue
                }
            }
        }
        throw NotFoundReaderException.getNotFoundInstance();
    }

}
