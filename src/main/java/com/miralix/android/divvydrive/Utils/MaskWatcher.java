package com.miralix.android.divvydrive.Utils;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Formats typed text into a mask where each '#' takes one typed character and every other
 * character of the mask is put in by itself, e.g. "(###) ### ## ##" for a phone number. Deleting
 * is left alone, so a separator can be removed with the character before it.
 */
public class MaskWatcher implements TextWatcher {
    private final String mask;
    private boolean isRunning = false;
    private boolean isDeleting = false;

    public MaskWatcher(String mask) {
        this.mask = mask;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        isDeleting = count > after;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (isRunning || isDeleting || mask.isEmpty())
            return;
        isRunning = true;
        StringBuilder typed = new StringBuilder();
        for (int i = 0; i < editable.length(); i++) {
            char c = editable.charAt(i);
            int maskIndex = i < mask.length() ? i : -1;
            // Characters that stand where the mask has a fixed character are the mask's own.
            if (maskIndex == -1 || mask.charAt(maskIndex) == '#' || c != mask.charAt(maskIndex))
                typed.append(c);
        }
        StringBuilder formatted = new StringBuilder();
        int t = 0;
        for (int m = 0; m < mask.length() && t < typed.length(); m++) {
            if (mask.charAt(m) == '#')
                formatted.append(typed.charAt(t++));
            else
                formatted.append(mask.charAt(m));
        }
        // A fixed character that follows the last typed one is shown at once.
        int next = formatted.length();
        while (next < mask.length() && mask.charAt(next) != '#' && t > 0) {
            formatted.append(mask.charAt(next));
            next++;
        }
        if (!formatted.toString().equals(editable.toString()))
            editable.replace(0, editable.length(), formatted.toString());
        isRunning = false;
    }
}
