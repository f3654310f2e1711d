/*
 * Converts one hex digit to its value 0 to 15 in either case: 'b' or 'B' gives 11. Any other char
 * gives (byte) 0xff, which is -1.
 */
package com.pribevan.chpaysdk.encryutil;

public class ByteUtil {
	public static byte hexChar2Byte(char c) {
        if (c >= '0' && c <= '9') {
            return (byte) (c - '0');
        }
        if (c >= 'a' && c <= 'f') {
            return (byte) (c - 'a' + 10);
        }
        if (c >= 'A' && c <= 'F') {
            return (byte) (c - 'A' + 10);
        }

        return (byte) 0xff;
    }
}
