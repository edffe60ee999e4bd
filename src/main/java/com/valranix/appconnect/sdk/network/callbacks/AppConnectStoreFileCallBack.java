/*
 * Downloads a remote file through Retrofit, optionally checks its bytes against a validation rule,
 * and stores it in the database as a stream record named after the last part of the request URL.
 * The optional completion callback gets false after a network failure, a non-2xx status, a missing
 * body, a rejected file or an exception while reading or inserting. Otherwise it gets the result
 * that the database passes to its insert callback.
 */
package com.valranix.appconnect.sdk.network.callbacks;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.valranix.appconnect.sdk.db.AppConnectDataDBI;
import com.valranix.appconnect.sdk.iamessaging.FileValidationRule;
import com.valranix.appconnect.sdk.util.ConnectLog;
import com.valranix.appconnect.sdk.util.UrlUtils;
import com.valranix.okhttp3.ResponseBody;
import com.valranix.retrofit2.Call;
import com.valranix.retrofit2.Callback;
import com.valranix.retrofit2.Response;

import java.io.ByteArrayInputStream;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class AppConnectStoreFileCallBack implements Callback<ResponseBody> {

  /**
   * Receives one record per downloaded file and reports its save result through its own callback.
   */
  private final AppConnectDataDBI<InputStreamRecord> database;

  @Nullable
  private final FileValidationRule validationRule;

  @Nullable
  private final com.valranix.appconnect.sdk.util.Callback<Boolean> completionCallback;


  /**
   * Both the completion callback and the validation rule may be null; with no rule, every
   * downloaded body is stored, and with no callback, outcomes are only logged.
   */
  public AppConnectStoreFileCallBack(@NonNull AppConnectDataDBI<InputStreamRecord> database,
                                       @Nullable com.valranix.appconnect.sdk.util.Callback<Boolean> completionCallback,
                                       @Nullable final FileValidationRule validationRule) {
    this.database = database;
    this.completionCallback = completionCallback;
    this.validationRule = validationRule;
  }

  @Override
  public final void onFailure(Call<ResponseBody> call, Throwable t) {
    if(completionCallback != null) {
      completionCallback.onComplete(false);
    }
    ConnectLog.getInstance()
        .error("Remote file downloading failed for network reason.", t);
  }

  @Override
  @CallSuper
  public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
    final ResponseBody htmlBody = response.body();
    // A non-2xx status and a missing body are handled alike: the callback is told false and nothing
    // is stored.
    if (!response.isSuccessful() || htmlBody == null) {
      if(completionCallback != null) {
        completionCallback.onComplete(false);
      }
      ConnectLog.getInstance()
          .error("Remote file downloading failed for network reason. " +
                  "response is not succeed or response body is null");
      return;
    }

    // The name comes from the request URL, not from response headers. It is computed before the
    // body is read, so the validation rule, the stored record and every log message use the same
    // name.
    final String fileName = UrlUtils
        .getFileNameFromUrl(call.request().url().toString());
    ConnectLog.getInstance().verbose("File starting to download: size:" + htmlBody.contentLength());
    try {
      // The whole body is read into memory here; a failure while reading lands in the catch below
      // and the callback is told false.
      final byte[] data = htmlBody.bytes();
      if(validationRule != null && !validationRule.isValid(fileName, data)) {
        ConnectLog.getInstance().error("File is not valid, will be ignored. fileName:" + fileName);
        // A rejected file notifies the completion callback with false and is not stored.
        if(completionCallback != null) {
          completionCallback.onComplete(false);
        }
        return;
      }
      // Keeps a named reference to this instance so the anonymous insert callback reads the
      // completion callback through it.
      final AppConnectStoreFileCallBack self = this;
      // The stored stream wraps the bytes that were already read, so the database reads from
      // memory and the network body is not read again.
      database.insert(new InputStreamRecord(new ByteArrayInputStream(data), fileName),
          new com.valranix.appconnect.sdk.util.Callback<Boolean>() {
        @Override
        public void onComplete(Boolean result) {
          if(self.completionCallback != null) {
            self.completionCallback.onComplete(result);
          }
          if(result) {
            ConnectLog.getInstance().verbose("Remote file saved successfully filename:" + fileName);
          } else {
            ConnectLog.getInstance().error("Remote file downloading failed for io reason. "
                    +"filename:" + fileName);
          }
        }
      });

    } catch (Exception e) {
      // Read or insert exceptions are logged and the completion callback is told false.
      if(completionCallback != null) {
        completionCallback.onComplete(false);
      }
      ConnectLog.getInstance().error(
              "An error occurred while downloading html. fileName:" +
                      fileName, e);
    }
  }
}
