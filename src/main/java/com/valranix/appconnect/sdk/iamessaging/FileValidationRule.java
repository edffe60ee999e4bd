package com.valranix.appconnect.sdk.iamessaging;

import androidx.annotation.Nullable;

/**
 * Decides whether downloaded file data may be stored.
 */
public interface FileValidationRule {

    /**
     * @param fileName name of the file
     * @param fileData data of the file
     * @return true if the data may be stored under the name
     */
    boolean isValid(@Nullable String fileName, @Nullable byte[] fileData);
}
