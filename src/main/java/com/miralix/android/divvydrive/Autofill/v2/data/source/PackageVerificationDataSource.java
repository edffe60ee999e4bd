package com.miralix.android.divvydrive.Autofill.v2.data.source;

/**
 * Remembers the signing certificate of each app that asks for autofill.
 */
public interface PackageVerificationDataSource {

    /**
     * Stores the certificate fingerprint of packageName the first time the package is seen.
     * Returns true when the package is signed as stored before (or was just stored), and false
     * when its signature changed or cannot be read.
     */
    boolean putPackageSignatures(String packageName);
}
