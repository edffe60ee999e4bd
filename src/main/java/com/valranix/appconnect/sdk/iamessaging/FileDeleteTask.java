/*
 * Deletes a list of files when run and reports to an optional callback whether every deletion
 * succeeded.
 */
package com.valranix.appconnect.sdk.iamessaging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valranix.appconnect.sdk.util.Callback;

import java.io.File;
import java.util.List;

final class FileDeleteTask implements Runnable {
    @NonNull
    private final List<File> files;
    @Nullable
    private final Callback<Boolean> callback;

    FileDeleteTask(@NonNull final List<File> files,
                   @Nullable final Callback<Boolean> callback) {
        this.callback = callback;
        this.files = files;
    }

    @Override
    public void run() {
        boolean result = true;
        for (final File file : files) {
            // Using &= keeps the loop going after a failure, so each file is still tried. One
            // false makes the result false, and an empty list gives true.
            result &= file.delete();
        }
        // The callback is optional and is called once, after all deletions.
        if (callback != null) {
            callback.onComplete(result);
        }
    }
}
