package com.valranix.appconnect.sdk.analytics.screentracking;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an activity for screen tracking. The label given here takes precedence over the mapping
 * file, and {@code enabled = false} keeps the activity out of default activity tracking.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AppConnectView
{
    /**
     * The label of the view; empty means the label is resolved elsewhere.
     */
    String viewLabel() default "";

    /**
     * Whether the activity is tracked by default activity tracking.
     */
    boolean enabled() default true;
}
