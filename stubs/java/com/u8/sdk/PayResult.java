/*
 * Stand-in for the U8 channel SDK, which can't be had here: the result of a payment.
 */
package com.u8.sdk;

public class PayResult {
}
