package com.miralix.android.divvydrive.Autofill.v2.kbbridge;

import java.util.ArrayList;
import java.util.List;

/**
 * The entry chosen in the password picker, held for MyAccessibilityService to type into the
 * waiting log-in form. Static, so the picker activity and the service share it in one process;
 * the service clears it once the form is filled.
 */
public class KeyboardData {

    /**
     * One value to type, with the name of the field it is for (for example "E-Posta" or "Şifre")
     * and the text shown for it.
     */
    public static class StringForTyping {
        public String key;
        public String displayName;
        public String value;
    }

    public static List<StringForTyping> availableFields = new ArrayList<>();
    public static String entryId;
    public static String entryName;

    /**
     * Non-empty means an entry has been picked and is still waiting to be typed.
     */
    public static boolean hasData() {
        return !availableFields.isEmpty();
    }

    public static void clear() {
        // Puts in a new list rather than emptying the old one, so a list that a caller already
        // holds keeps its items.
        availableFields = new ArrayList<>();
        entryId = null;
        entryName = null;
    }
}
