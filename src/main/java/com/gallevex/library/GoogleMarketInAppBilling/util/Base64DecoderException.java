/*
 * A checked exception carrying a message and the underlying failure, so callers of Base64.decode
 * must handle text that cannot be decoded.
 */
package com.gallevex.library.GoogleMarketInAppBilling.util;

/**
 * Thrown when Base64 text cannot be decoded.
 */
public class Base64DecoderException extends Exception {
    public Base64DecoderException(String message, Throwable cause) {
        super(message, cause);
    }
}
