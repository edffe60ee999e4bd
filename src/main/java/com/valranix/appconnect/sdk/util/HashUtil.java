package com.valranix.appconnect.sdk.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Utility class for hashing purposes.
 */
public final class HashUtil {

    private HashUtil() {
        // Utility class, prevent initialization.
    }

    /**
     * Hashes given string with the given algorithm.
     *
     * @param input           string to get hash.
     * @param algorithm       algorithm to hash.
     * @param contentEncoding content encoding.
     *
     * @return hashed string.
     */
    @Nullable
    private static String hashString(@NonNull final String input, @NonNull final String algorithm, @NonNull final String contentEncoding) {
        try {
            // For the fixed UTF-8 encoding the null branch is not reachable in practice.
            return digestToHex(input.getBytes(contentEncoding), algorithm);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * Hashes given string with MD5.
     *
     * @param input string to get hash.
     *
     * @return hashed string.
     */
    @Nullable
    public static String md5(@NonNull final String input) {
        return hashString(input, "MD5", "UTF-8");
    }

    /**
     * Hashes given input with SHA256 algorithm.
     *
     * @param input byte array that will be hashed.
     *
     * @return hashed string.
     */
    @Nullable
    public static String sha256(@NonNull final byte[] input) {
        return digestToHex(input, "SHA-256");
    }

    /**
     * Generates  hex representation of hashed input with given algorithm.
     *
     * @param input     byte array that will be hashed.
     * @param algorithm the standard of algorithm name.
     *
     * @return hex representation of hashed input.
     */
    @Nullable
    private static String digestToHex(@NonNull final byte[] input, @NonNull final String algorithm) {
        try {
            final MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            final byte[] mdBytes = messageDigest.digest(input);
            final StringBuilder sb = new StringBuilder();
            for (final byte b : mdBytes) {
                // Masking with 0xFF turns a negative byte into 0 to 255; a single hex digit is
                // then left-padded, so the byte 0x0A becomes "0a". MD5 gives 32 lowercase
                // characters and SHA-256 gives 64.
                final StringBuilder hex = new StringBuilder(Integer.toHexString(0xFF & b));
                while (hex.length() < 2) {
                    hex.insert(0, "0");
                }
                sb.append(hex);
            }
            return sb.toString();
        } catch (final NoSuchAlgorithmException e) {
            return null;
        }
    }
}
