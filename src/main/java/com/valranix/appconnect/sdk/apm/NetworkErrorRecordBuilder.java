package com.valranix.appconnect.sdk.apm;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;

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
 * Builds a "networkError" APM record with the same URI fields and extras scheme as HTTP call
 * records.
 */
public final class NetworkErrorRecordBuilder extends EventBuilder {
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
     * The duration.
     */
    private final long duration;

    @NonNull
    private final String exception;

    @Nullable
    private String message;

    /**
     * Response headers.
     */
    @Nullable
    private Map<String, String> headers;

    /**
     * Error type.
     */
    private final String[] errorTypes;

    @Nullable
    private final String viewId;

    @Nullable
    private final String viewLabel;

    /**
     * Extra attributes.
     */
    @Nullable
    private Map<String, Object> extras;

    /**
     * Constructor with all required parameters.
     *
     * @param uri       the uri
     * @param method    the method
     * @param duration  the duration
     * @param errorType error type of this record
     * @param exception underlying exception
     */
    public NetworkErrorRecordBuilder(@NonNull final String uri, final String method,
                                     final long duration, @NonNull final String errorType,
                                     @NonNull final String exception) {
        // A single error type becomes a one-element key array; "et" is then just that value.
        this(new UriSplitter(uri), method, exception, duration, new String[]{errorType},
                AppConnectScreenTrackerProvider.getScreenTracker().getLastVisibleViewId(),
                AppConnectScreenTrackerProvider.getScreenTracker().getLastVisibleViewLabel());
    }

    /**
     * Constructor with all required parameters.
     *
     * @param uri            the uri
     * @param method         the method
     * @param duration       the duration
     * @param stackTraceKeys list of strings keys that help identify different stack trace(request)
     * @param exception      underlying exception
     */
    public NetworkErrorRecordBuilder(@NonNull final String uri, final String method,
                                     final long duration,
                                     @NonNull @Size(min = 1L) final String[] stackTraceKeys,
                                     @NonNull final String exception) {
        // Each key stays a separate array element, which build() later joins into one string.
        this(new UriSplitter(uri), method, exception, duration, stackTraceKeys,
                AppConnectScreenTrackerProvider.getScreenTracker().getLastVisibleViewId(),
                AppConnectScreenTrackerProvider.getScreenTracker().getLastVisibleViewLabel());
    }

    /**
     * Extras are created lazily and capped at 10 entries with LRU eviction.
     */
    private void putAttribute(final String key, final Object value) {
        if (extras == null) {
            extras = new LruLinkedHashMap<>(10);
        }

        extras.put(key, value);
    }

    /**
     * Sets the headers.
     *
     * @param headers the headers
     *
     * @return the current {@link NetworkErrorRecordBuilder} instance
     */
    @Contract("_ -> this")
    public final NetworkErrorRecordBuilder setHeaders(final Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    /**
     * Sets the underlying exception message
     *
     * @param message underlying exception message
     *
     * @return the current {@link NetworkErrorRecordBuilder} instance
     */
    @Contract("_ -> this")
    public final NetworkErrorRecordBuilder setMessage(@NonNull final String message) {
        this.message = message;
        return this;
    }

    /**
     * Builds the NetworkError Record.
     *
     * @return {@link APMRecord} instance
     */
    @Override
    @Contract(" -> new")
    @NotNull
    public final APMRecord build() {
        // The timestamp is taken at build time.
        super.build(DateTimeUtil.convertEpochToDate(System.currentTimeMillis()));

        super.addAttributes("sch", uriSplitter.getScheme()); // scheme
        super.addAttributes("ht", uriSplitter.getHost()); // host
        if (uriSplitter.hasPort()) {
            super.addAttributes("pt", uriSplitter.getPort()); // port
        }
        super.addAttributes("ph", uriSplitter.getPath()); // path
        super.addAttributes("m", method); // method

        super.addAttributes("h", headers); // headers
        super.addAttributes("d", duration); // duration

        // Keys are joined with "-", e.g. {"timeout","ssl"} gives "timeout-ssl".
        super.addAttributes("et", TextUtils.join("-", errorTypes)); // error type
        super.addAttributes("ex", exception); // exception
        // Stays null unless setMessage was called.
        super.addAttributes("em", message); // underlying exception message

        super.addAttributes("viewId", viewId);
        super.addAttributes("viewLabel", viewLabel);

        super.addAttributes("extras", extras);

        return new APMRecord(this);
    }

    @Override
    @Contract("_, _ -> this")
    public final NetworkErrorRecordBuilder addAttributes(@NonNull final String key, final Object value) {
        putAttribute(key, value);
        return this;
    }

    @Override
    @Contract("_, _ -> this")
    public final NetworkErrorRecordBuilder addBoolean(@NonNull final String key, final boolean value) {
        putAttribute(key, value);
        return this;
    }

    @Override
    @Contract("_, _ -> this")
    public final NetworkErrorRecordBuilder addDate(@NonNull final String key, final Date value) {
        putAttribute(key, value);
        return this;
    }

    @Override
    @Contract("_, _ -> this")
    public final NetworkErrorRecordBuilder addInt(@NonNull final String key, final int value) {
        putAttribute(key, value);
        return this;
    }

    @Override
    @Contract("_, _ -> this")
    public final NetworkErrorRecordBuilder addAmount(@NonNull final String key, final BigDecimal value) {
        putAttribute(key, new Amount(value, null));
        return this;
    }

    @Override
    @Contract("_, _, _ -> this")
    public final NetworkErrorRecordBuilder addAmount(@NonNull final String key, final BigDecimal value,
                                                     @Nullable final String currency) {
        putAttribute(key, new Amount(value, currency));
        return this;
    }

    /**
     * Constructor with all required parameters.
     *
     * @param uriSplitter    the uri split
     * @param method         the method name
     * @param stackTraceKeys list of strings keys that help identify different stack trace(request)
     * @param duration       the duration
     * @param exception      underlying exception
     * @param viewId         the viewId
     * @param viewLabel      the viewLabel
     */
    private NetworkErrorRecordBuilder(@NonNull final UriSplitter uriSplitter, final String method,
                                      @NonNull final String exception, final long duration,
                                      final String[] stackTraceKeys,
                                      @Nullable final String viewId,
                                      @Nullable final String viewLabel) {
        super("networkError");
        this.uriSplitter = uriSplitter;
        this.method = method;
        this.exception = exception;
        this.duration = duration;
        this.errorTypes = stackTraceKeys;

        // view id and view label
        this.viewId = viewId;
        this.viewLabel = viewLabel;
    }
}
