/*
 * Finds every barcode in a camera frame region and turns each hit into a ScanResult whose corners
 * are fractions of the full frame. decode builds a binary bitmap from the frame bytes and crop
 * rectangle, runs the multi-barcode adapter that wraps the shared format reader, then maps the raw
 * results through toScanResults and toScanResult. Decode hints are built on first use and cached
 * until setPossibleFormats clears them, and the format list falls back to a copy of
 * DEFAULT_FORMATS. initReaders must run before decode, which the constructor ensures.
 */
package com.zaldator.m18mobile;

import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;

import from.me.dm7.barcodescanner.core.CodeSquare;
import from.me.dm7.barcodescanner.zxing.bean.CodeResult;
import from.me.dm7.barcodescanner.zxing.bean.ScanResult;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class MultiBarcodeReader implements BarcodeReader {
    /**
     * The one format reader that multipleReader wraps; decode resets it before and after each
     * attempt.
     */
    public MultiFormatReader reader;

    public MultipleBarcodeReaderAdapter multipleReader;
    /**
     * Cached decode hints; null means buildHints rebuilds them on its next call.
     */
    public Map<DecodeHintType, Object> hints;
    public List<BarcodeFormat> possibleFormats;

    /**
     * Shared by every instance; getPossibleFormats copies it, so changes to one reader's list do
     * not alter these defaults.
     */
    public static final List<BarcodeFormat> DEFAULT_FORMATS = new ArrayList<>();

    static {
        DEFAULT_FORMATS.add(BarcodeFormat.CODABAR);
        DEFAULT_FORMATS.add(BarcodeFormat.CODE_39);
        DEFAULT_FORMATS.add(BarcodeFormat.CODE_93);
        DEFAULT_FORMATS.add(BarcodeFormat.CODE_128);

        DEFAULT_FORMATS.add(BarcodeFormat.UPC_A);
        DEFAULT_FORMATS.add(BarcodeFormat.UPC_E);
        DEFAULT_FORMATS.add(BarcodeFormat.UPC_EAN_EXTENSION);
    }

    public MultiBarcodeReader() {
        initReaders();
    }

    @Override
    public ScanResult[] decode(byte[] data, int rawX, int rawY, Rect rectCrop) {
        ScanResult[] scanResults = null;
        try {
            BinaryBitmap bitmap = LuminanceSourceFactory.buildBitmap(data, rawX, rawY, rectCrop);
            if (bitmap != null) {
                try {
                    this.reader.reset();
                    Result[] results = this.multipleReader.decodeMultiple(bitmap, buildHints());
                    // The full frame size is passed as the normalising width and height, and the
                    // crop's left and top shift crop-relative points back into frame coordinates;
                    // rectCrop is assumed non-null here.
                    scanResults = this.toScanResults(results, rawX, rawY, rectCrop.left, rectCrop.top);
                } catch (NotFoundBaseException ignored) {
                    ignored.printStackTrace();
                } catch (NullPointerException ignored) {
                    ignored.printStackTrace();
                } catch (ArrayIndexOutOfBoundsException ignored) {
                    ignored.printStackTrace();
                } finally {
                    // Reset the reader after every decode attempt
                    this.reader.reset();
                }
            }
        } catch (RuntimeException ignored) {
            Log.e("BarcodeMultipleReader", ignored.toString(), ignored);
        }
        return scanResults;
    }

    @Override
    public void setPossibleFormats(List<BarcodeFormat> pFormats) {
        // The cached hints are dropped, so the next decode builds them with this list.
        this.possibleFormats = pFormats;
        this.hints = null;
    }

    /**
     * Returns the same map instance on every call until setPossibleFormats nulls it; the format
     * list is stored by reference, not copied.
     */
    public final Map<DecodeHintType, Object> buildHints() {
        if (hints == null) {
            hints = new EnumMap(DecodeHintType.class);

            hints.put(DecodeHintType.POSSIBLE_FORMATS, this.getPossibleFormats());
            hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        }
        return hints;
    }

    /**
     * Fills the field on first use, so later calls return the same list.
     */
    public List<BarcodeFormat> getPossibleFormats() {
        if (possibleFormats == null) {
            possibleFormats = new ArrayList<>(DEFAULT_FORMATS);
        }
        return possibleFormats;
    }

    /**
     * Corner example: crop left 100, frame width 1000 and point x 50 give (100 + 50) / 1000 =
     * 0.15. With fewer than four result points no CodeSquare is set and only the text and format
     * are filled in.
     */
    public final ScanResult toScanResult(Result rawResult, int srcBitmapWidth, int srcBitmapHeight, int offsetX, int offsetY) {
        if (rawResult == null) return null;

        ScanResult result = new ScanResult();
        result.setRawResult(rawResult);
        result.setCodeResult(new CodeResult(rawResult.getText(), rawResult.getBarcodeFormat()));

        ResultPoint[] points = rawResult.getResultPoints();
        if (points != null && points.length > 3) {
            CodeSquare square = new CodeSquare();
            square.setFirstCorner(new PointF(1.0f * (offsetX + points[0].getX()) / srcBitmapWidth, (offsetY + points[0].getY()) * 1.0f / srcBitmapHeight));
            square.setSecondCorner(new PointF(1.0f * (offsetX + points[1].getX()) / srcBitmapWidth, (offsetY + points[1].getY()) * 1.0f / srcBitmapHeight));
            square.setThirdCorner(new PointF(1.0f * (offsetX + points[2].getX()) / srcBitmapWidth, (offsetY + points[2].getY()) * 1.0f / srcBitmapHeight));
            square.setFourthCorner(new PointF(1.0f * (offsetX + points[3].getX()) / srcBitmapWidth, (offsetY + points[3].getY()) * 1.0f / srcBitmapHeight));
            result.setCodeSquare(square);
        }
        return result;
    }

    public final ScanResult[] toScanResults(Result[] rawResults, int srcBitmapWidth,
                                       int srcBitmapHeight, int offsetX, int offsetY) {
        // A null array gives null; null entries inside it are skipped, so the returned array can
        // be shorter than the input.
        if(rawResults == null) return null;

        List<ScanResult> valid = new ArrayList<>();
        for(final Result rawResult: rawResults) {
            ScanResult result = this.toScanResult(rawResult, srcBitmapWidth, srcBitmapHeight, offsetX,
                    offsetY);
            if(result != null) valid.add(result);
        }

        // toArray with a zero-length array allocates a new array sized to the valid results.
        ScanResult[] results = new ScanResult[0];
        results = valid.toArray(results);
        return results;
    }

    /**
     * The adapter must wrap the same reader instance that decode resets, so both fields are
     * replaced together.
     */
    public final void initReaders() {
        this.reader = new MultiFormatReader();
        this.multipleReader = new MultipleBarcodeReaderAdapter(this.reader);
    }
}
