/*
 * Stand-in for the barcode scanner library's ScanResult bean, which no registry serves: one
 * barcode found in a camera frame, with its decoded text and its corners.
 */
package from.me.dm7.barcodescanner.zxing.bean;

import com.google.zxing.Result;

import from.me.dm7.barcodescanner.core.CodeSquare;

public class ScanResult {

    private Result rawResult;
    private CodeResult codeResult;
    private CodeSquare codeSquare;

    public void setRawResult(Result rawResult) {
        this.rawResult = rawResult;
    }

    public void setCodeResult(CodeResult codeResult) {
        this.codeResult = codeResult;
    }

    public void setCodeSquare(CodeSquare codeSquare) {
        this.codeSquare = codeSquare;
    }

    public Result getRawResult() {
        return rawResult;
    }

    public CodeResult getCodeResult() {
        return codeResult;
    }

    /** The corners as fractions of the frame, or null when the reader gave fewer than four points. */
    public CodeSquare getCodeSquare() {
        return codeSquare;
    }
}
