/*
 * Shared checks for commerce builders. A product list must be non-null, non-empty and free of null
 * entries, and each failed check logs its own message. Currency checks are handed to
 * CurrencyValidator with no logging added here.
 */
package com.valranix.appconnect.sdk.core.event.commerce;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valranix.appconnect.sdk.util.CollectionUtil;
import com.valranix.appconnect.sdk.util.ConnectLog;
import com.valranix.appconnect.sdk.util.CurrencyValidator;
import com.valranix.appconnect.sdk.util.Logger;

import java.util.List;

final class CommerceValidator {
    @NonNull
    private final Logger logger;
    private final CurrencyValidator currencyValidator;

    /**
     * The public constructor always uses the shared ConnectLog instance and a new
     * CurrencyValidator.
     */
    CommerceValidator() {
        this(ConnectLog.getInstance(), new CurrencyValidator());
    }

    private CommerceValidator(@NonNull Logger logger, @NonNull CurrencyValidator currencyValidator) {
        this.logger = logger;
        this.currencyValidator = currencyValidator;
    }

    /**
     * Checks run in order and stop at the first failure. For example, a list [p, null] passes the
     * null and size checks and fails the element check.
     */
    final boolean isProductListValid(@Nullable List<Product> productList) {
        if (productList == null) {
            logger.error("Product list is not valid - List is null");
            return false;
        }
        // A size is never negative, so this is true only for an empty list.
        if (productList.size() <= 0) {
            logger.error("Product list is not valid - List size is not enough");
            return false;
        }
        if (!CollectionUtil.areAllItemsNotNull(productList)) {
            logger.error("Product list is not valid - At least one of product is null");
            return false;
        }

        return true;
    }

    final boolean isCurrencyValid(@NonNull String currency) {
        return currencyValidator.validateCurrency(currency);
    }
}
