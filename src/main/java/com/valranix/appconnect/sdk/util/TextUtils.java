package com.valranix.appconnect.sdk.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Iterator;

import org.jetbrains.annotations.Contract;

/**
 * Plain Java string helpers, usable without the Android framework.
 */
public final class TextUtils {

    private TextUtils() {
        // Utility class, prevent initialization.
    }

    /**
     * @param text text to check.
     * @return {@code true} if the text is null or has no characters.
     */
    @Contract(value = "null -> true", pure = true)
    public static boolean isEmpty(@Nullable final CharSequence text) {
        // Only length 0 counts. A text of spaces is not empty.
        return text == null || text.length() == 0;
    }

    /**
     * Compares two texts by their characters; two nulls are equal.
     *
     * @return {@code true} if both are null or hold the same characters.
     */
    @Contract(pure = true)
    public static boolean equals(@Nullable final CharSequence a, @Nullable final CharSequence b) {
        // The same reference, including two nulls.
        if (a == b) {
            return true;
        }
        if (a == null || b == null || a.length() != b.length()) {
            return false;
        }
        // String.equals compares content. Other CharSequence types such as StringBuilder do not,
        // so those go through the loop.
        if (a instanceof String && b instanceof String) {
            return a.equals(b);
        }
        for (int i = 0; i < a.length(); i++) {
            if (a.charAt(i) != b.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Joins the string forms of the tokens with the delimiter; a null token is written as "null".
     *
     * @param delimiter text put between two tokens.
     * @param tokens    tokens to join.
     * @return the joined text, empty for no tokens.
     */
    @NonNull
    public static String join(@NonNull final CharSequence delimiter, @NonNull final Iterable<?> tokens) {
        final StringBuilder builder = new StringBuilder();
        final Iterator<?> iterator = tokens.iterator();
        while (iterator.hasNext()) {
            builder.append(iterator.next());
            // The delimiter goes only between tokens. For example, [a, b, c] with ", " gives "a,
            // b, c".
            if (iterator.hasNext()) {
                builder.append(delimiter);
            }
        }
        return builder.toString();
    }

    /**
     * Joins the tokens with the delimiter.
     *
     * @param delimiter text put between two tokens.
     * @param skipEmpty {@code true} to leave out null and empty tokens; otherwise a null token is
     *                  written as an empty text.
     * @param tokens    tokens to join.
     * @return the joined text, empty when no token is written.
     */
    @NonNull
    public static String join(@NonNull final CharSequence delimiter,
                              final boolean skipEmpty,
                              @NonNull final String... tokens) {
        final StringBuilder builder = new StringBuilder();
        boolean first = true;
        for (String token : tokens) {
            // A skipped token adds no delimiter either. With "-", ("a", "", "b") gives "a-b" when
            // skipEmpty is true and "a--b" when it is false.
            if (skipEmpty && isEmpty(token)) {
                continue;
            }
            if (!first) {
                builder.append(delimiter);
            }
            builder.append(token == null ? "" : token);
            first = false;
        }
        return builder.toString();
    }
}
