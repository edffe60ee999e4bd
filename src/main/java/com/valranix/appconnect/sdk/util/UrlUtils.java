package com.valranix.appconnect.sdk.util;

import androidx.annotation.Nullable;

import java.util.Locale;

/**
 * Helpers that read parts of URLs.
 */
public final class UrlUtils {

    private UrlUtils() {
        // Utility class, prevent initialization.
    }

    /**
     * Returns the last path segment of the URL, without query or fragment.
     *
     * @param url the URL, e.g. "https://host/a/b/page.html?x=1".
     * @return the file name ("page.html"), or null when the URL is empty or ends with a slash.
     */
    @Nullable
    public static String getFileNameFromUrl(@Nullable final String url) {
        final String path = stripQueryAndFragment(url);
        // Empty when the URL is only a query or fragment, e.g. "?x=1".
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        final String fileName = path.substring(path.lastIndexOf('/') + 1);
        return TextUtils.isEmpty(fileName) ? null : fileName;
    }

    /**
     * @param url the URL.
     * @return {@code true} if the path of the URL ends with ".html" or ".htm", in any case.
     */
    public static boolean isHtml(@Nullable final String url) {
        final String fileName = getFileNameFromUrl(url);
        if (fileName == null) {
            return false;
        }
        // Locale.ENGLISH keeps the case folding independent of the device locale; in Turkish, for
        // example, "I" lowercases to a dotless i.
        final String lower = fileName.toLowerCase(Locale.ENGLISH);
        return lower.endsWith(".html") || lower.endsWith(".htm");
    }

    @Nullable
    private static String stripQueryAndFragment(@Nullable final String url) {
        if (url == null) {
            return null;
        }
        String result = url;
        // The fragment is cut first, because a '?' after '#' belongs to the fragment: "a.html#x?y"
        // gives "a.html".
        final int fragment = result.indexOf('#');
        if (fragment != -1) {
            result = result.substring(0, fragment);
        }
        final int query = result.indexOf('?');
        if (query != -1) {
            result = result.substring(0, query);
        }
        return result;
    }
}
