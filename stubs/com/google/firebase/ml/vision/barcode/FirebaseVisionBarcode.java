// Stand-in for Firebase ML Vision's barcode (not served here): one barcode ZXing found in a frame.
package com.google.firebase.ml.vision.barcode;

import android.graphics.Rect;

public class FirebaseVisionBarcode {
    public static final int FORMAT_CODE_128 = 1;
    public static final int FORMAT_CODE_39 = 2;
    public static final int FORMAT_CODE_93 = 4;
    public static final int FORMAT_CODABAR = 8;
    public static final int FORMAT_DATA_MATRIX = 16;
    public static final int FORMAT_EAN_13 = 32;
    public static final int FORMAT_EAN_8 = 64;
    public static final int FORMAT_ITF = 128;
    public static final int FORMAT_QR_CODE = 256;
    public static final int FORMAT_UPC_A = 512;
    public static final int FORMAT_UPC_E = 1024;
    public static final int FORMAT_PDF417 = 2048;
    public static final int FORMAT_AZTEC = 4096;
    public static final int TYPE_PRODUCT = 5;
    public static final int TYPE_TEXT = 7;

    private final String rawValue;
    private final int format;
    private final Rect boundingBox;

    FirebaseVisionBarcode(String rawValue, int format, Rect boundingBox) {
        this.rawValue = rawValue;
        this.format = format;
        this.boundingBox = boundingBox;
    }

    public String getRawValue() {
        return rawValue;
    }

    public String getDisplayValue() {
        return rawValue;
    }

    public int getFormat() {
        return format;
    }

    // EAN and UPC codes carry product numbers; anything else is read as text.
    public int getValueType() {
        // ML Vision types a barcode by its content, such as URL or Wi-Fi; this stub goes by format
        // alone, so a QR code holding a URL gives TYPE_TEXT.
        return format == FORMAT_EAN_13 || format == FORMAT_EAN_8 || format == FORMAT_UPC_A || format == FORMAT_UPC_E
                ? TYPE_PRODUCT : TYPE_TEXT;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }
}
