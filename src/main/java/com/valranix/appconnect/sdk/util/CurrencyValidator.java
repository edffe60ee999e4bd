package com.valranix.appconnect.sdk.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

/**
 * Validates currency codes.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class CurrencyValidator {
    private final Logger logger;

    /**
     * All validation failures are reported through the shared ConnectLog.
     */
    public CurrencyValidator() {
        this(ConnectLog.getInstance());
    }

    private CurrencyValidator(@NonNull final Logger logger) {
        this.logger = logger;
    }

    /**
     * Validates given String by its length. By a simple conditional statement with its {@link Logger} instance.
     *
     * @param currency {@link String}.
     *
     * @return {@code true} if the currency has three characters, {@code false} otherwise.
     */
    public boolean validateCurrency(@Nullable final String currency) {
        // Only the length is checked: any three characters pass, so "abc" and "123" count as
        // valid. Case and membership in a currency list are not checked.
        if (currency == null || currency.length() != 3) {
            // The exception is built only to carry a stack trace into the log; it is never thrown.
            logger.error("Given currency is not valid >" + currency + "<", new IllegalArgumentException("currency is not valid"));
            return false;
        } else {
            return true;
        }
    }
}
