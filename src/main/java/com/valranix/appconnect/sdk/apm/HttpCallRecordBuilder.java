package com.valranix.appconnect.sdk.apm;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.valranix.appconnect.sdk.ApplicationContextProvider;
import com.valranix.appconnect.sdk.analytics.screentracking.AppConnectScreenTrackerProvider;
import com.valranix.appconnect.sdk.core.event.Amount;
import com.valranix.appconnect.sdk.core.event.EventBuilder;
import com.valranix.appconnect.sdk.util.DateTimeUtil;
import com.valranix.appconnect.sdk.util.LruLinkedHashMap;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Map;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

/**
 * Builds a "httpCall" APM record; custom attributes go into a separate extras map, not into the
 * top-level attributes.
 */
public final class HttpCallRecordBuilder extends EventBuilder {
    /**
     * The uri split.
     */
    @NonNull
    private final UriSplitter uriSplitter;

    /**
     * The method.
     */
    private final String method;

    /**
     * The status code.
     */
    private final int statusCode;

    /**
     * The request payload size.
     */
    private long requestPayloadSize;

    /**
     * The response payload size.
     */
    private long responsePayloadSize;

    /**
     * The duration.
     */
    private final long duration;

    /**
     * The content type.
     */
    private final String contentType;

    /**
     * Response headers.
     */
    @Nullable
    private Map<String, String> headers;

    /**
     * Error type.
     */
    @Nullable
    private String errorType;

    /**
     * Error code.
     */
    @Nullable
    private String errorCode;

    /**
     * Error message.
     */
    @Nullable
    private String errorMessage;

    @Nullable
    private final String viewId;

    @Nullable
    private final String viewLabel;

    private final boolean success;

    /**
     * Extra attributes.
     */
    @Nullable
    private Map<String, Object> extras;

    /**
     * Constructor with all required parameters.
     *
     * @param uri        the uri
     * @param method     the method
     * @param statusCode the status code
     * @param duration   the duration
     * @param success
     */
    public HttpCallRecordBuilder(@NonNull final String uri, final String method,
                                 final int statusCode, final long duration,
                                 final boolean success) {
        // View id and label are taken from the screen tracker at construction time, not when
        // build() is called.
        this(new UriSplitter(uri), method, statusCode, duration,
                AppConnectScreenTrackerProvider.getScreenTracker().getLastVisibleViewId(),
                AppConnectScreenTrackerProvider.getScreenTracker().getLastVisibleViewLabel(),
                success);
    }

    /**
     * The extras map is created lazily and capped at 10 entries; adding an eleventh entry evicts
     * an earlier one.
     */
    private void putAttribute(final String key, final Object value) {
        if (extras == null) {
            extras = new LruLinkedHashMap<>(10);
        }

        extras.put(key, value);
    }

    /**
     * Sets the error code.
     *
     * @param errorCode the error code
     *
     * @return the current {@link HttpCallRecordBuilder} instance
     */
    @Contract("_ -> this")
    public final HttpCallRecordBuilder setErrorCode(final String errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    /**
     * Sets the error message.
     *
     * @param errorMessage the error message
     *
     * @return the current {@link HttpCallRecordBuilder} instance
     */
    @Contract("_ -> this")
    public final HttpCallRecordBuilder setErrorMessage(final String errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }

    /**
     * Sets the error type.
     *
     * @param errorType the error type
     *
     * @return the current {@link HttpCallRecordBuilder} instance
     */
    @Contract("_ -> this")
    public final HttpCallRecordBuilder setErrorType(final String errorType) {
        this.errorType = errorType;
        return this;
    }

    /**
     * Sets the headers.
     *
     * @param headers the headers
     *
     * @return the current {@link HttpCallRecordBuilder} instance
     */
    @Contract("_ -> this")
    public final HttpCallRecordBuilder setHeaders(final Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    /**
     * Sets the request payload size.
     *
     * @param requestPayloadSize the request payload size
     *
     * @return the current {@link HttpCallRecordBuilder} instance
     */
    @Contract("_ -> this")
    public final HttpCallRecordBuilder setRequestPayloadSize(final Long requestPayloadSize) {
        // Unboxing a null Long here throws a NullPointerException.
        this.requestPayloadSize = requestPayloadSize;
        return this;
    }


    /**
     * Sets the response payload size.
     *
     * @param responsePayloadSize the response payload size
     *
     * @return the current {@link HttpCallRecordBuilder} instance
     */
    @Contract("_ -> this")
    public final HttpCallRecordBuilder setResponsePayloadSize(final Long responsePayloadSize) {
        this.responsePayloadSize = responsePayloadSize;
        return this;
    }

    /**
     * Builds the HttpCall Record.
     *
     * @return {@link APMRecord} instance
     */
    @Override
    @Contract(" -> new")
    @NotNull
    public final APMRecord build() {
        // The timestamp is taken when build() runs, not when the builder was created.
        super.build(DateTimeUtil.convertEpochToDate(System.currentTimeMillis()));

        // Attribute keys are short wire names. Port goes in only when the URI has one, so no port
        // appears when it is -1.
        super.addAttributes("sch", uriSplitter.getScheme()); // scheme
        super.addAttributes("ht", uriSplitter.getHost()); // host
        if (uriSplitter.hasPort()) {
            super.addAttributes("pt", uriSplitter.getPort()); // port
        }
        super.addAttributes("ph", uriSplitter.getPath()); // path
        super.addAttributes("m", method); // method
        super.addAttributes("sc", statusCode); // status code
        super.addAttributes("rqs", requestPayloadSize); // request payload size
        super.addAttributes("rps", responsePayloadSize); // response payload size
        super.addAttributes("d", duration); // duration

        super.addAttributes("ct", contentType); // content type
        super.addAttributes("h", headers); // headers
        super.addAttributes("s", success); // success

        super.addAttributes("et", errorType); // error type
        super.addAttributes("ec", errorCode); // error code
        super.addAttributes("em", errorMessage); // error message

        super.addAttributes("viewId", viewId);
        super.addAttributes("viewLabel", viewLabel);

        // Attributes added through the overridden add methods land here under the single "extras"
        // key.
        super.addAttributes("extras", extras);

        return new APMRecord(this);
    }

    @Override
    @Contract("_, _ -> this")
    public final HttpCallRecordBuilder addAttributes(@NonNull final String key, final Object value) {
        // Overrides route every add method into extras, while super.addAttributes in build()
        // writes the fixed fields.
        putAttribute(key, value);
        return this;
    }

    @Override
    @Contract("_, _ -> this")
    public final HttpCallRecordBuilder addBoolean(@NonNull final String key, final boolean value) {
        putAttribute(key, value);
        return this;
    }

    @Override
    @Contract("_, _ -> this")
    public final HttpCallRecordBuilder addDate(@NonNull final String key, final Date value) {
        putAttribute(key, value);
        return this;
    }

    @Override
    @Contract("_, _ -> this")
    public final HttpCallRecordBuilder addInt(@NonNull final String key, final int value) {
        putAttribute(key, value);
        return this;
    }

    /**
     * Constructor with all required parameters.
     *
     * @param uriSplitter the uri split
     * @param method      the method
     * @param statusCode  the status code
     * @param duration    the duration
     * @param viewId      the viewId
     * @param viewLabel   the viewLabel
     * @param success
     */
    private HttpCallRecordBuilder(@NonNull final UriSplitter uriSplitter, final String method,
                                  final int statusCode, final long duration,
                                  @Nullable final String viewId, @Nullable final String viewLabel,
                                  final boolean success) {
        super("httpCall");
        this.uriSplitter = uriSplitter;
        this.method = method;
        this.statusCode = statusCode;
        this.duration = duration;
        // Without ACCESS_NETWORK_STATE the network type cannot be queried, so the value is "NONE".
        // Despite the field name, this holds network types.
        this.contentType = ContextCompat.checkSelfPermission(ApplicationContextProvider.getInstance().getApplication(),
                Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED
                ? NetworkTypeResolver.getNetworkTypes() : "NONE";

        // view id and view label
        this.viewId = viewId;
        this.viewLabel = viewLabel;

        // success
        this.success = success;
    }

    @Override
    @Contract("_, _ -> this")
    public final HttpCallRecordBuilder addAmount(@NonNull final String key, final BigDecimal value) {
        putAttribute(key, new Amount(value, null));
        return this;
    }

    @Override
    @Contract("_, _, _ -> this")
    public final HttpCallRecordBuilder addAmount(@NonNull final String key, final BigDecimal value,
                                                 @Nullable final String currency) {
        putAttribute(key, new Amount(value, currency));
        return this;
    }
}
