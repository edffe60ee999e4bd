/*
 * Turns a failed Retrofit call into one error record, built either from the HTTP response or from
 * the thrown exception. Each constructor fills every field itself and then classifies the failure
 * through resolveErrorType, where status codes take priority over exception types. A status code
 * of -1 means no response exists, which is always the case on the exception path.
 */
package com.valranix.appconnect.sdk.network.error;

import androidx.annotation.Nullable;

import com.valranix.okhttp3.ResponseBody;
import com.valranix.retrofit2.Response;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLHandshakeException;

import org.jetbrains.annotations.Contract;

public class AppConnectRetrofitError {

    private final String errorBody;
    private final ErrorType errorType;
    private final Response rawResponse;
    private final int statusCode;
    private final Throwable throwable;

    public AppConnectRetrofitError(@Nullable Response<?> response) {
        this.rawResponse = response;
        this.throwable = null;
        // The body is read into a String once, here, so later getErrorBody calls only return the
        // stored text; a response without an error body gives an empty string.
        this.errorBody = response != null ? readErrorBody(response.errorBody()) : null;
        // A null response gets -1, and since no throwable is passed either, it is classified as
        // GENERAL.
        this.statusCode = response != null ? response.code() : -1;
        this.errorType = resolveErrorType(null, this.statusCode);
    }

    public String getErrorBody() {
        return errorBody;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public Response getRawResponse() {
        return rawResponse;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    @Contract(pure = true)
    private static ErrorType resolveErrorType(@Nullable Throwable throwable, int statusCode) {
        // Checks run top to bottom and the first match wins: 503 gives SERVER_ERROR, 401 gives
        // AUTH_FAILURE rather than CLIENT_ERROR because it is tested before the 400 to 499 range,
        // 404 gives CLIENT_ERROR, and codes such as 200 or 302 fall through to the exception
        // checks.
        if (500 <= statusCode && 600 > statusCode) {
            return ErrorType.SERVER_ERROR;
        } else if (statusCode == 401 || statusCode == 403) {
            return ErrorType.AUTH_FAILURE;
        } else if (400 <= statusCode && 500 > statusCode) {
            return ErrorType.CLIENT_ERROR;
        } else if (throwable instanceof SSLHandshakeException) {
            return ErrorType.SSL_HANDSHAKE;
        } else if (throwable instanceof TimeoutException || throwable instanceof SocketTimeoutException) {
            return ErrorType.TIME_OUT;
        } else if (throwable instanceof UnknownHostException) {
            return ErrorType.CONNECTION;
        } else if (throwable instanceof IOException && statusCode == -1) {
            return ErrorType.CONNECTION;
        } else if (throwable instanceof IOException) {
            return ErrorType.NETWORK_ERROR;
        } else {
            return ErrorType.GENERAL;
        }
    }

    public AppConnectRetrofitError(@Nullable Throwable throwable) {
        this.rawResponse = null;
        this.throwable = throwable;
        // On this path the exception message takes the place of a body, so errorBody is null when
        // the throwable or its message is null.
        this.errorBody = throwable != null ? throwable.getMessage() : null;
        this.statusCode = -1;
        this.errorType = resolveErrorType(this.throwable, this.statusCode);
    }

    @Contract("null -> !null")
    private static String readErrorBody(@Nullable ResponseBody responseBody) {
        // A missing body becomes an empty string, so the response constructor yields a null body
        // only when the response itself is null.
        if (responseBody == null) {
            return "";
        }
        try {
            return responseBody.string();
        } catch (IOException e) {
            // A read failure is folded into the body text rather than thrown, so building the
            // error does not fail on a broken stream.
            return "Unable to resolve response body. Cause = " + e.getMessage();
        }
    }

    /**
     * Each constant carries a readable label returned by getDescription; the first three use
     * wording with spaces, while the rest repeat the constant name.
     */
    public enum ErrorType {
        SSL_HANDSHAKE("SSL HANDSHAKE ERROR"),
        TIME_OUT("TIME OUT"),
        CONNECTION("CONNECTION ERROR"),
        AUTH_FAILURE("AUTH_FAILURE"),
        CLIENT_ERROR("CLIENT_ERROR"),
        NETWORK_ERROR("NETWORK_ERROR"),
        SERVER_ERROR("SERVER_ERROR"),
        GENERAL("GENERAL");

        private final String description;

        ErrorType(String description) {
            this.description = description;
        }

        @Contract(pure = true)
        public final String getDescription() {
            return this.description;
        }
    }
}
