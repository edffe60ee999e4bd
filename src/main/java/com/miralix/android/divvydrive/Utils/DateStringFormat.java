package com.miralix.android.divvydrive.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers for the dates that the link and upload-request screens show and pick.
 */
public class DateStringFormat {
    /**
     * Pattern of the dates that CommonFeaturesController.createDateFormat returns.
     */
    private static final String SHOWN_PATTERN = "dd.MM.yyyy HH:mm";
    /**
     * Pattern of a picked date and time ("dd/MM/yyyy" from the date picker, then "HH:mm").
     */
    private static final String PICKED_PATTERN = "dd/MM/yyyy HH:mm";

    /**
     * A day or month number with two digits: 7 gives "07".
     */
    public String convertDate(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /**
     * Whether the shown date ("dd.MM.yyyy HH:mm") is still ahead of now; false when it cannot be
     * read.
     */
    public Boolean DateCompare(String date) {
        if (date == null)
            return false;
        try {
            Date parsed = new SimpleDateFormat(SHOWN_PATTERN, Locale.ROOT).parse(date.trim());
            return parsed.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * Whole hours from now until the picked date and time ("dd/MM/yyyy HH:mm"), negative when it
     * has passed; 0 when the text is not such a date (nothing was picked), so that the caller's
     * own check of the picked fields warns.
     */
    public int DateBetweenNow(String date) {
        try {
            Date parsed = new SimpleDateFormat(PICKED_PATTERN, Locale.ROOT).parse(date.trim());
            return (int) ((parsed.getTime() - System.currentTimeMillis()) / (60L * 60L * 1000L));
        } catch (ParseException e) {
            return 0;
        }
    }
}
