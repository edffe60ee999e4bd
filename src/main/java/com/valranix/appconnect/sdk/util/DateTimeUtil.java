package com.valranix.appconnect.sdk.util;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.jetbrains.annotations.Contract;

/**
 * Utility class to parse and format dates in a format.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class DateTimeUtil {

    /**
     * Z writes a numeric offset such as +0300 with no colon, for example
     * 2020-01-02T03:04:05.006+0300.
     */
    public static final String APPCONNECT_DATE_FORMAT_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSSZ"; // ISO 8601
    /**
     * SimpleDateFormat is not thread-safe, so these shared instances are only used and retimezoned
     * while holding the class lock.
     */
    private static final DateFormat appConnectFormat = new SimpleDateFormat(APPCONNECT_DATE_FORMAT_PATTERN, Locale.US);
    private static final DateFormat dateOfBirthFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    private DateTimeUtil() {
        // Utility class, prevent initialization.
    }

    /**
     * Synchronizes the time zone of the formats with the time zone of the system.
     */
    private static void syncTimeZone() {
        // The default zone is re-read on every call, so a change to the device time zone takes
        // effect without a restart.
        final TimeZone currentTimeZone = TimeZone.getDefault();
        if (!currentTimeZone.equals(appConnectFormat.getTimeZone())) {
            appConnectFormat.setTimeZone(currentTimeZone);
        }
        if (!currentTimeZone.equals(dateOfBirthFormat.getTimeZone())) {
            dateOfBirthFormat.setTimeZone(currentTimeZone);
        }
    }

    /**
     * Converts epoch time to a formatted date string.
     *
     * @param epochTime {@link Long}.
     *
     * @return a {@link String} with the converted date.
     */
    public static String convertEpochToDate(final long epochTime) {
        final Date date = new Date();
        date.setTime(epochTime);
        return format(date);
    }

    /**
     * Formats the specified date from {@link Date} object to String object.
     *
     * @param date Date to format. Should be a {@link Date} object.
     *
     * @return Formatted date as string
     */
    public static synchronized String format(final Date date) {
        syncTimeZone();
        return appConnectFormat.format(date);
    }

    /**
     * Formats a date of birth.
     *
     * @param date Date of birth to format. Should be a {@link Date} object.
     *
     * @return Formatted date as string.
     */
    public static synchronized String formatDateOfBirth(final Date date) {
        syncTimeZone();
        // The time zone is synced even when the date is null; a null date returns null.
        return date == null ? null : dateOfBirthFormat.format(date);
    }

    /**
     * Parses the text from a string to produce a Date.
     *
     * @param str A String whose beginning should be parsed.
     *
     * @return Parsed string as {@link Date}.
     */
    @Nullable
    @Contract("null -> null")
    public static synchronized Date parse(@Nullable final String str) {
        syncTimeZone();
        if (str == null) {
            return null;
        }
        try {
            // parse accepts a string that merely begins with a valid date and ignores the rest;
            // any string that does not match returns null instead of throwing.
            return appConnectFormat.parse(str);
        } catch (ParseException e) {
            return null;
        }
    }
}
