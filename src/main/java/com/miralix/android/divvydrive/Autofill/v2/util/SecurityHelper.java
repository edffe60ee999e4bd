/*
 * Computes a colon-separated, upper-case hex SHA-256 fingerprint of the one signing certificate in
 * a PackageInfo. getFingerprint parses the signature bytes as an X.509 certificate, digests the
 * certificate's encoded form and passes the digest to toHexFormat for formatting.
 */
package com.miralix.android.divvydrive.Autofill.v2.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public final class SecurityHelper {
    /**
     * Throws even if invoked through reflection, so the class stays a holder of static methods
     * only.
     */
    private SecurityHelper() {
        throw new UnsupportedOperationException("Provides static methods only.");
    }

    public static String getFingerprint(PackageInfo packageInfo, String packageName)
            throws PackageManager.NameNotFoundException, IOException,
            NoSuchAlgorithmException, CertificateException {
        final Signature[] signatures = packageInfo.signatures;
        // Exactly one signature is required; zero or several raise SecurityException with the
        // package name and the count, and no digest is made.
        if (signatures.length != 1) {
            throw new SecurityException(packageName + " has " + signatures.length + " signatures");
        }

        byte[] signature = signatures[0].toByteArray();
        InputStream stream = new ByteArrayInputStream(signature);

        X509Certificate cert;
        try {
            final CertificateFactory factory = CertificateFactory.getInstance("X509");
            cert = (X509Certificate) factory.generateCertificate(stream);
            final MessageDigest digester = MessageDigest.getInstance("SHA256");
            // SHA-256 always yields 32 bytes, so the result has 32 hex pairs joined by 31 colons.
            byte[] fingerprint = digester.digest(cert.getEncoded());
            //noinspection UnnecessaryLocalVariable
            String fingerprintString = toHexFormat(fingerprint);
            return fingerprintString;
        } finally {
            // Closed in finally so the stream is released even when certificate parsing or digest
            // lookup throws.
            stream.close();
        }
    }

    private static String toHexFormat(byte[] bytes) {
        final StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // Negative bytes sign-extend, e.g. -1 gives "ffffffff", which is cut to "ff"; byte 10
            // gives "a", which is padded to "0a".
            String hex = Integer.toHexString(bytes[i]);
            final int length = hex.length();
            if (length == 1) {
                hex = "0" + hex;
            }
            if (length > 2) {
                // Integer.toHexString casts to int.
                hex = hex.substring(length - 2, length);
            }
            builder.append(hex.toUpperCase());
            // The separator goes between bytes only, so {10, -1} becomes "0A:FF" with no trailing
            // colon.
            if (i < (bytes.length - 1)) {
                builder.append(':');
            }
        }
        return builder.toString();
    }
}
