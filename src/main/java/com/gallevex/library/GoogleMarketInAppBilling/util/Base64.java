/*
 * Decodes Base64 text with the platform decoder in its default mode and rethrows the decoder's
 * unchecked IllegalArgumentException as the checked Base64DecoderException, keeping the cause.
 */
package com.gallevex.library.GoogleMarketInAppBilling.util;

/**
 * Base64 decoding for the purchase check, handed on to the platform's decoder.
 */
public class Base64 {
    public static byte[] decode(String source) throws Base64DecoderException {
        try {
            return android.util.Base64.decode(source, android.util.Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new Base64DecoderException("bad Base64: " + e.getMessage(), e);
        }
    }
}
