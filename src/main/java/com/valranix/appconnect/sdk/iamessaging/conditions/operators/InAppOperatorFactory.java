/*
 * Turns an operator code into a lambda built on one of two helpers. anyMatches renders the event
 * value as text and tests it against each condition value with a per-operator matcher, and the
 * negative codes negate it. compare parses the event value and the first condition value as
 * BigDecimal and checks the sign of compareTo. Both read the value kept by the operand's last
 * lookup.
 */
package com.valranix.appconnect.sdk.iamessaging.conditions.operators;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.valranix.appconnect.sdk.annotations.InAppMessageAttributeConditionOperator;
import com.valranix.appconnect.sdk.iamessaging.conditions.EventOperand;
import com.valranix.appconnect.sdk.iamessaging.conditions.InAppCoreOperator;
import com.valranix.appconnect.sdk.iamessaging.conditions.ListOperand;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * Creates the operator for an operator code of a condition.
 * <p>
 * EQ, NEQ, CONT and NCONT compare text without regard to case; EXMATCH and NEXMATCH compare it
 * exactly. EQ and NEQ compare numbers by value when both sides are numbers. The positive operators
 * hold when any condition value matches, the negative ones when none does. ST, STE, GT and GTE
 * compare the event value with the first condition value as numbers and fail when either side is
 * not a number.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class InAppOperatorFactory {

    private InAppOperatorFactory() {
    }

    /**
     * @param operator operator code, see {@link InAppMessageAttributeConditionOperator}
     * @return the operator, or null for an unknown code
     */
    @Nullable
    public static InAppCoreOperator create(@Nullable String operator) {
        // A null code returns null like an unknown one; it is caught here because switching on a
        // null String throws NullPointerException.
        if (operator == null) {
            return null;
        }
        switch (operator) {
            case InAppMessageAttributeConditionOperator.EQUALS:
                // Example: event value 3.0 as a Double becomes "3" through toText; against
                // condition "3.00" both sides parse as numbers and compareTo gives 0, so EQ holds.
                return (operand, values) -> anyMatches(operand, values, InAppOperatorFactory::looselyEquals);
            case InAppMessageAttributeConditionOperator.NOT_EQUALS:
                // Being the negation of anyMatches, NEQ holds when the event value is missing or
                // the condition list is empty, since anyMatches then returns false; NCONT and
                // NEXMATCH behave the same way.
                return (operand, values) -> !anyMatches(operand, values, InAppOperatorFactory::looselyEquals);
            case InAppMessageAttributeConditionOperator.CONTAINS:
                return (operand, values) -> anyMatches(operand, values, InAppOperatorFactory::containsIgnoreCase);
            case InAppMessageAttributeConditionOperator.DOES_NOT_CONTAIN:
                return (operand, values) -> !anyMatches(operand, values, InAppOperatorFactory::containsIgnoreCase);
            case InAppMessageAttributeConditionOperator.EXACTLY_MATCHES:
                return (operand, values) -> anyMatches(operand, values, String::equals);
            case InAppMessageAttributeConditionOperator.NOT_EXACTLY_MATCHES:
                return (operand, values) -> !anyMatches(operand, values, String::equals);
            case InAppMessageAttributeConditionOperator.SMALLER_THAN:
                // Only the first condition value counts for the ordering operators; any further
                // values are ignored.
                return (operand, values) -> compare(operand, values, result -> result < 0);
            case InAppMessageAttributeConditionOperator.SMALLER_THAN_OR_EQUALS:
                return (operand, values) -> compare(operand, values, result -> result <= 0);
            case InAppMessageAttributeConditionOperator.GREATER_THAN:
                return (operand, values) -> compare(operand, values, result -> result > 0);
            case InAppMessageAttributeConditionOperator.GREATER_THAN_OR_EQUALS:
                return (operand, values) -> compare(operand, values, result -> result >= 0);
            default:
                return null;
        }
    }

    private interface TextMatcher {
        boolean matches(@NonNull String eventValue, @NonNull String conditionValue);
    }

    private interface ComparisonCheck {
        boolean holds(int comparison);
    }

    private static boolean anyMatches(@NonNull EventOperand operand,
                                      @NonNull ListOperand values,
                                      @NonNull TextMatcher matcher) {
        final Object value = operand.getValue();
        if (value == null) {
            return false;
        }
        final String eventValue = toText(value);
        for (String conditionValue : values.getValues()) {
            // Null entries in the condition list are skipped rather than passed to the matcher.
            if (conditionValue != null && matcher.matches(eventValue, conditionValue)) {
                return true;
            }
        }
        return false;
    }

    private static boolean compare(@NonNull EventOperand operand,
                                   @NonNull ListOperand values,
                                   @NonNull ComparisonCheck check) {
        // The event value is parsed directly, not through toText, so a Double 3.0 becomes
        // BigDecimal 3.0.
        final BigDecimal eventNumber = toNumber(operand.getValue());
        final BigDecimal conditionNumber = toNumber(values.getFirstValue());
        if (eventNumber == null || conditionNumber == null) {
            return false;
        }
        // Example for GT: event "10" and condition "9.5" give compareTo 1, which holds; compareTo
        // ignores scale, so "2.50" and "2.5" compare as equal.
        return check.holds(eventNumber.compareTo(conditionNumber));
    }

    private static boolean looselyEquals(@NonNull String eventValue, @NonNull String conditionValue) {
        final BigDecimal eventNumber = toNumber(eventValue);
        final BigDecimal conditionNumber = toNumber(conditionValue);
        if (eventNumber != null && conditionNumber != null) {
            // compareTo is used instead of equals because BigDecimal.equals also compares scale,
            // which would make "1.0" and "1" unequal.
            return eventNumber.compareTo(conditionNumber) == 0;
        }
        return eventValue.equalsIgnoreCase(conditionValue);
    }

    private static boolean containsIgnoreCase(@NonNull String eventValue, @NonNull String conditionValue) {
        // A fixed Locale keeps lowercasing independent of the device language, where rules such as
        // the Turkish dotless i would change the result.
        return eventValue.toLowerCase(Locale.ENGLISH).contains(conditionValue.toLowerCase(Locale.ENGLISH));
    }

    /**
     * Whole numbers parsed as doubles ("3.0") are written without the fraction, so they match "3".
     */
    @NonNull
    private static String toText(@NonNull Object value) {
        if (value instanceof Double || value instanceof Float) {
            final double number = ((Number) value).doubleValue();
            // Infinity is excluded because rint leaves it unchanged and the long cast would turn
            // it into Long.MAX_VALUE; NaN fails the equality test and 2.5 differs from its rint
            // 2.0, so both fall through to String.valueOf.
            if (number == Math.rint(number) && !Double.isInfinite(number)) {
                return String.valueOf((long) number);
            }
        }
        return String.valueOf(value);
    }

    @Nullable
    private static BigDecimal toNumber(@Nullable Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        try {
            // Trimming lets " 42 " parse; text such as "abc", "NaN" or "Infinity" makes BigDecimal
            // throw, and null is returned, which fails the comparison.
            return new BigDecimal(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
