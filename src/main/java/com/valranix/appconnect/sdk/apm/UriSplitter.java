package com.valranix.appconnect.sdk.apm;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.valranix.appconnect.sdk.util.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Class to manage {@link Uri} related operations.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class UriSplitter {
    /**
     * The internal uri.
     */
    @Nullable
    private Uri uri;

    @Nullable
    private String scheme;

    @Nullable
    private String host;

    private int port;

    @Nullable
    private String path;

    @Nullable
    private String fragment;

    /**
     * Constructor accepting {@link Uri}.
     *
     * @param uri the uri to init
     */
    public UriSplitter(@Nullable final Uri uri) {
        // A null Uri leaves every field unset, and then port is -1 and path is "/".
        applyUri(uri);
    }

    /**
     * Constructor accepting {@link String}.
     *
     * @param uri the uri to init
     */
    public UriSplitter(@NonNull final String uri) {
        // A string that fails to parse is treated the same as a null Uri.
        final Uri parsedUri = parseUri(uri);
        applyUri(parsedUri);
    }

    private void applyUri(@Nullable final Uri uri) {
        this.uri = uri;

        if (uri != null) {
            this.scheme = uri.getScheme();
            this.host = uri.getHost();
            this.port = uri.getPort();
            this.path = uri.getPath();
            this.fragment = uri.getFragment();
        }

        // Port 0 is treated the same as no port (-1), so hasPort() is false for both.
        if (this.port == 0) {
            this.port = -1;
        }

        // A missing or empty path becomes "/", so getPath() never returns null or empty.
        if (TextUtils.isEmpty(path)) {
            path = "/";
        }
    }

    /**
     * @return the fragment of the uri as {@link String}
     */
    @Nullable
    public String getFragment() {
        return fragment;
    }

    /**
     * @return the host of the uri as {@link String}
     */
    @Nullable
    public String getHost() {
        return host;
    }

    /**
     * Gets the parameters of the uri.
     *
     * @return A map including parameters of the uri
     */
    @NonNull
    public Map<String, String> getParameters() {
        // Parameters with empty values are dropped. A null uri yields an empty map, not null.
        final Map<String, String> params = new HashMap<>();

        if (uri == null) {
            return params;
        }

        final Set<String> nameSet = uri.getQueryParameterNames();
        for (final String name : nameSet) {
            final String value = uri.getQueryParameter(name);
            if (!TextUtils.isEmpty(value)) {
                params.put(name, value);
            }
        }

        return params;
    }

    /**
     * @return the path of the uri as {@link String}
     */
    @Nullable
    public String getPath() {
        return path;
    }

    /**
     * @return the port of the uri as {@link Integer}
     */
    @Nullable
    public int getPort() {
        return port;
    }

    /**
     * @return the scheme of the uri as {@link String}
     */
    @Nullable
    public String getScheme() {
        return scheme;
    }

    /**
     * @return the internal {@link Uri}
     */
    @Nullable
    public Uri getUri() {
        return uri;
    }

    /**
     * @return Boolean depending on whether the scheme of the uri is http or https
     */
    public boolean hasHost() {
        // Matches any scheme containing "http", so the "https" test never changes the result; it
        // checks the scheme, not whether a host is present.
        return scheme != null && (scheme.contains("http") || scheme.contains("https"));
    }

    /**
     * @return Boolean depending on the existence of port in the uri
     */
    public boolean hasPort() {
        // True only for a real non-zero port, because 0 has already been mapped to -1.
        return port != -1;
    }

    /**
     * @return Boolean depending on the validity of the uri
     */
    public boolean isValidUri() {
        return uri != null;
    }

    @Nullable
    private static Uri parseUri(@Nullable final String uriBody) {
        // Only a NullPointerException from a null input is caught here, and it maps to a null Uri.
        try {
            return Uri.parse(uriBody);
        } catch (final NullPointerException e) {
            return null;
        }
    }
}
