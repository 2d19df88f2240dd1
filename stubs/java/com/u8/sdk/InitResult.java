/*
 * Stand-in for the U8 channel SDK, which can't be had here: the result of its init.
 */
package com.u8.sdk;

public class InitResult {
}
