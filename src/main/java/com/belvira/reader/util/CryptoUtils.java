/*
 * Encoding and hashing helpers: Base64 text of strings or JSON objects, AES/CBC encryption and
 * decryption between plain text and Base64 text, and a lowercase hex MD5 digest. Both AES methods
 * build a fresh cipher from the same key and IV strings on every call, so text from aesEncrypt
 * round-trips through aesDecrypt. The AES and MD5 methods return their input unchanged on failure
 * instead of throwing.
 */
package com.belvira.reader.util;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class CryptoUtils {

    /**
     * Standard Base64 (Base64.DEFAULT) of the UTF-8 bytes; empty input gives an empty string.
     */
    public static String base64Encode(String original) {
        if (TextUtils.isEmpty(original)) {
            return "";
        }
        return Base64.encodeToString(original.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
    }

    /**
     * Key and IV strings shared by both AES methods; their bytes go straight into SecretKeySpec
     * and IvParameterSpec on each call.
     */
    private static String thegenkey = "REPLACE_WITH_32_BYTE_AES_KEY_XXX";
    private static String theiv = "REPLACE_16B_IV__";

    public static String aesDecrypt(String original) {
        if (TextUtils.isEmpty(original)) {
            // Null or empty input comes back as is, and so does anything that fails Base64
            // decoding, padding checks or decryption, so a caller cannot tell a failed decryption
            // from text that was never encrypted.
            return original;
        }

        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            SecretKeySpec keyspec = new SecretKeySpec(thegenkey.getBytes(), "AES");
            IvParameterSpec ivspec = new IvParameterSpec(theiv.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);

            byte[] temp = Base64.decode(original, Base64.DEFAULT);
            byte[] decrypted = cipher.doFinal(temp);
            return new String(decrypted);
        } catch (Exception e) {
            //decrypt failed ignore.
            return original;
        }
    }

    public static String aesEncrypt(String original) {
        if (TextUtils.isEmpty(original)) {
            return original;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            SecretKeySpec keyspec = new SecretKeySpec(thegenkey.getBytes(), "AES");
            IvParameterSpec ivspec = new IvParameterSpec(theiv.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);

            byte[] temp = original.getBytes();
            // PKCS5 padding rounds up to whole 16-byte blocks: 5 input bytes give 16 encrypted
            // bytes, which Base64.DEFAULT turns into 24 characters plus a trailing line break.
            byte[] encrypted = cipher.doFinal(temp);
            return new String(Base64.encode(encrypted, Base64.DEFAULT));
        } catch (Exception e) {
            //encrypt failed ignore.
            return original;
        }
    }


    public static String md5Hex(String original) {
        try {
            byte[] strTemp = original.getBytes(StandardCharsets.UTF_8);
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            StringBuilder builder = new StringBuilder();
            for (byte aMd : md) {
                // Each of the 16 digest bytes becomes two uppercase hex digits, giving 32
                // characters that the return lowercases.
                builder.append(String.format("%02X", aMd));
            }

            return builder.toString().toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null input throws inside the try, so null is returned after the stack trace is
        // printed.
        return original;
    }

    public static String base64EncodeJson(JSONObject json) {
        String encodeBase64;
        if (json == null) {
            // A null object takes the same path as empty text, so it yields base64Encode's empty
            // result rather than an encoded pair of braces.
            encodeBase64 = CryptoUtils.base64Encode("");
        } else {
            encodeBase64 = CryptoUtils.base64Encode(json.toString());
        }
        return encodeBase64;
    }
}
