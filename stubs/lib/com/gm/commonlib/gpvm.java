/*
 * Replacement for a native (JNI) signing library: its one call, written from its caller
 * (HappyRequest), which sends the result as the request body's MD5 signature (X-Md5-Secret).
 */
package com.gm.commonlib;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class gpvm {
    /** The MD5 of the first length characters of text (UTF-8), as 32 lower-case hex digits. */
    public static String stringFromJNI(String text, int length) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5")
                    .digest(text.substring(0, length).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, md5));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
