package com.valranix.appconnect.sdk.network;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a model class whose fields are checked for {@link RequiredField} when it is sent or
 * received, including the fields of nested models of marked classes.
 *
 * @see com.valranix.appconnect.sdk.network.converter.NullSafetyChecker
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface NullSafe {
}
