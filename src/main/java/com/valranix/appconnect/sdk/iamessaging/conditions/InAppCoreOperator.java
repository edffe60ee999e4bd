package com.valranix.appconnect.sdk.iamessaging.conditions;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

/**
 * One operator of an in-app trigger condition, comparing the event value with the condition
 * values.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface InAppCoreOperator {

    /**
     * @param operand    the event side; its value was found with
     *                   {@link EventOperand#findOperandValueForKey(String)} before this call
     * @param listOperand the condition values
     * @return true if the condition holds
     */
    boolean evaluate(@NonNull EventOperand operand, @NonNull ListOperand listOperand);
}
