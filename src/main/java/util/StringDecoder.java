/*
 * Decodes Base64 text with Android's DEFAULT flags; malformed input throws
 * IllegalArgumentException.
 */
package util;

import android.util.Base64;

/**
 * Decodes the Base64 text that the decrypted data holds.
 */
public class StringDecoder {
    public static byte[] decode(String input) {
        return Base64.decode(input, Base64.DEFAULT);
    }
}
