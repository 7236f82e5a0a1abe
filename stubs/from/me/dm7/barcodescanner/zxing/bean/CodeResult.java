/*
 * Stand-in for the barcode scanner library's CodeResult bean, which no registry serves: the text
 * and the format of one decoded barcode.
 */
package from.me.dm7.barcodescanner.zxing.bean;

import com.google.zxing.BarcodeFormat;

public class CodeResult {

    private final String text;
    private final BarcodeFormat format;

    public CodeResult(String text, BarcodeFormat format) {
        this.text = text;
        this.format = format;
    }

    public String getText() {
        return text;
    }

    public BarcodeFormat getFormat() {
        return format;
    }
}
