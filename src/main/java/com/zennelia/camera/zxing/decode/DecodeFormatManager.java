/*
 * Each call returns a new EnumSet holding only QR_CODE, so a caller may change its set without
 * affecting other callers.
 */
package com.zennelia.camera.zxing.decode;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;
import java.util.EnumSet;

/**
 * The barcode formats a scan decodes.
 */
public class DecodeFormatManager {

    public static Collection<BarcodeFormat> getQrCodeFormats() {
        return EnumSet.of(BarcodeFormat.QR_CODE);
    }
}
