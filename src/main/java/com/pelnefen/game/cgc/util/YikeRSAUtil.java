/*
 * Encrypts a string with one of two built-in RSA public keys and returns Base64 text. Both public
 * methods go through encrypt. It parses the key again on every call, cuts the UTF-8 bytes into
 * blocks, encrypts each block on its own and joins the ciphertexts before encoding. Any failure
 * comes out as an IllegalStateException.
 */
package com.pelnefen.game.cgc.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption of request bodies for the challenge backend (2048-bit keys, PKCS#1 padding,
 * 245-byte blocks, Base64 of the joined blocks). The backend holds the private halves.
 */
public class YikeRSAUtil {
    private static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA2qFmHaipo03wJNfCBrcioENFpfjvI5/0hb9gIVOxGSbELmOQDlIZNTyx9AKdmFSTnxfp8MimMdJhn0MmrkrK2Bn7+aw+wXSKvyEPm56SuRdeG7fPJqkk5bX64kse442u1a8pLBoDFvURgz6/c35oOGtD7H+LVLpMsDKVOYnKkPc4e7W79r9l4Xe9KlA9OXKysMrVbuWdXQ2ZXzCMthqypfdqbrPjgoDdBCV8MR4KR+L0WgwLf6oJa5mUCKu9j4wuuBrQGPVjr1cauZ6sDK8CwxkIYAGE38I8QmiW4I+RERyQfyKKqPPXH33Q7s/oDvRf6fhmWCnpF8ElL12UiArYkwIDAQAB";
    private static final String SERVER_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAsMXkKGWSuGRXmh1ICl5DLIITH4JJzb/eKoEj3p6gZ1m+2VbXyBuNkgBEjCuYiSi9mSONoZG2ky3dUII5XxJsFjLhGxTAyPh/fWuz3Zcu2mJrmih5BS+Jazq4wlzmWoT2MdeVpPuDHOQMIbnoAsgwUpgDyCGFpCMd5FrLfD8qQZux1fJxewsbwn7aRr2QGSb4NhGGekLYBOYCRY7b9KX3s+bJKkr7JRoeT1Dxvmsggy5Nwrew+oZORp6VFUbi+wael8sDAAtuVITNYsGNMEba5Wj3OZ0r5LBTLtYNDTgcQz0toc5VkZ2eN5lAXwRaXzKq1edj1mWFaMTGtHyTQXTvLQIDAQAB";
    /**
     * 245 is the most one 2048-bit block can carry under PKCS#1 v1.5 padding: 256 bytes less 11.
     */
    private static final int BLOCK = 245;

    public static String encryptByPublicKey(String plain) {
        return encrypt(plain, PUBLIC_KEY);
    }

    public static String encryptByServerPublicKey(String plain) {
        return encrypt(plain, SERVER_PUBLIC_KEY);
    }

    private static String encrypt(String plain, String key) {
        try {
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(key, Base64.NO_WRAP)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] data = plain.getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // A 600-byte body is cut at offsets 0, 245 and 490 into parts of 245, 245 and 110
            // bytes. Each doFinal yields 256 bytes, so 768 bytes go to Base64. An empty string
            // makes no block at all.
            for (int offset = 0; offset < data.length; offset += BLOCK) {
                out.write(cipher.doFinal(data, offset, Math.min(BLOCK, data.length - offset)));
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            // Every failure in the try becomes an unchecked exception here, including a null
            // plain, which throws at getBytes.
            throw new IllegalStateException(e);
        }
    }
}
