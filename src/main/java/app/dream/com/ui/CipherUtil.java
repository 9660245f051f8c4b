/*
 * Decrypts AES-CBC ciphertext given either as Base64 or as hex, with one key and IV built once in
 * the constructor. Both public methods turn the text into bytes and pass them to decryptBytes.
 * That method builds a new Cipher on every call, so one instance can be used many times.
 */
package app.dream.com.ui;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with the UTF-8 bytes of the key and the IV. decrypt reads Base64 text,
 * decryptAlternate hexadecimal text.
 */
public class CipherUtil {
    private final SecretKeySpec key;
    private final IvParameterSpec iv;

    public CipherUtil(String key, String iv) {
        // The key's UTF-8 length picks the AES size: 16 bytes give AES-128, 24 give AES-192 and 32
        // give AES-256. Any other length makes init throw.
        this.key = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
        // CBC needs exactly 16 IV bytes, or init throws.
        this.iv = new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8));
    }

    public byte[] decrypt(String base64) throws Exception {
        return decryptBytes(Base64.decode(base64, Base64.DEFAULT));
    }

    public byte[] decryptAlternate(String hex) throws Exception {
        // Every byte needs two digits, so an odd length such as "abc" is refused before any
        // parsing.
        if (hex.length() % 2 != 0) throw new IllegalArgumentException("Odd hexadecimal length");
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Reads one pair at a time: "7f" gives 127, and "ff" gives 255, which the cast wraps
            // to -1. A non-hex digit throws NumberFormatException.
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return decryptBytes(bytes);
    }

    private byte[] decryptBytes(byte[] cipherText) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key, iv);
        // Bad padding, for example from a wrong key or truncated input, makes doFinal throw
        // instead of returning bytes.
        return cipher.doFinal(cipherText);
    }
}
