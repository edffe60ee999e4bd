package com.valranix.appconnect.sdk.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Converts a value of one type to another.
 *
 * @param <I> type of the input.
 * @param <O> type of the output.
 */
public interface Converter<I, O> {

    /**
     * @param input value to convert.
     * @return converted value, or null when the input cannot be converted.
     */
    @Nullable
    O convert(@NonNull I input);
}
