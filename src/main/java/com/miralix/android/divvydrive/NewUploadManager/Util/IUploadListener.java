/*
 * Callback with a single method, onFinish, taking no arguments.
 */
package com.miralix.android.divvydrive.NewUploadManager.Util;

public interface IUploadListener {
    void onFinish();
}
