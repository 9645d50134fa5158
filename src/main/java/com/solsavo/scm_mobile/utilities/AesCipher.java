package com.solsavo.scm_mobile.utilities;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts text with AES in CBC mode and PKCS5 padding, returning Base64 with the default line
 * breaks.
 */
public class AesCipher {

    public String encrypt(String plainText, String secretKey) throws Exception {
        // Get a cipher object
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

        // AES-128 key length; the key string is cut or zero-filled to fit.
        byte[] secretKeyBytes = new byte[16];

        byte[] keyBytes = secretKey.getBytes("UTF-8");
        // Copy the secret key bytes to the byte array, pad or truncate if necessary
        int copyLength = Math.min(keyBytes.length, secretKeyBytes.length);
        // A key longer than 16 UTF-8 bytes uses only its first 16.
        System.arraycopy(keyBytes, 0, secretKeyBytes, 0, copyLength);

        // Initialize the cipher for encryption
        SecretKeySpec key = new SecretKeySpec(secretKeyBytes, "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(secretKeyBytes);
        cipher.init(Cipher.ENCRYPT_MODE, key, ivSpec);

        // Encrypt the plain text
        byte[] encrypted = cipher.doFinal(plainText.getBytes("UTF-8"));

        // Encode the encrypted bytes to Base64
        return Base64.encodeToString(encrypted, Base64.DEFAULT);
    }
}
