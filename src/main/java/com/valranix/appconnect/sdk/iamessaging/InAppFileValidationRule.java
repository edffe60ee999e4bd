package com.valranix.appconnect.sdk.iamessaging;

import androidx.annotation.Nullable;

import com.valranix.appconnect.sdk.util.HashUtil;
import com.valranix.appconnect.sdk.util.TextUtils;

public class InAppFileValidationRule implements FileValidationRule {
    /**
     * Validates data integrity.
     * The lowercased file name without its extension should match the SHA-256 hash of the data.
     *
     * @param fileName name of the file
     * @param fileData data of the file
     * @return true if file name hashed data matches file name else false.
     * @see FileValidationRule#isValid(String, byte[])
     */
    @Override
    public boolean isValid(@Nullable String fileName, @Nullable byte[] fileData) {
        if (fileName == null || fileData == null) {
            return false;
        }

        // Only the last extension is stripped: "a.b.png" becomes "a.b".
        int lastDotIndex = fileName.lastIndexOf('.');
        if (lastDotIndex != -1) {
            fileName = fileName.substring(0, lastDotIndex);
        }
        // Because the name is lowercased, it matches only when HashUtil.sha256 returns a lowercase
        // string.
        fileName = fileName.toLowerCase();

        return TextUtils.equals(HashUtil.sha256(fileData), fileName);
    }
}
