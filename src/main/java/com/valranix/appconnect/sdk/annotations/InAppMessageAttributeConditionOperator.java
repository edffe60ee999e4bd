/*
 * Declares short comparison operator codes as compile-time String constants, each tagged with an
 * identical @Json name; SOURCE retention keeps the annotation out of compiled classes.
 */
package com.valranix.appconnect.sdk.annotations;

import com.valranix.moshi.Json;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface InAppMessageAttributeConditionOperator {
    @Json(name = "ST") String SMALLER_THAN = "ST";
    @Json(name = "STE") String SMALLER_THAN_OR_EQUALS = "STE";
    @Json(name = "GT") String GREATER_THAN = "GT";
    @Json(name = "GTE") String GREATER_THAN_OR_EQUALS = "GTE";
    @Json(name = "NEQ") String NOT_EQUALS = "NEQ";
    @Json(name = "EQ") String EQUALS = "EQ";
    /**
     * CONT/NCONT and EXMATCH/NEXMATCH pair each positive test with its negation.
     */
    @Json(name = "CONT") String CONTAINS = "CONT";
    @Json(name = "NCONT") String DOES_NOT_CONTAIN = "NCONT";
    @Json(name = "EXMATCH") String EXACTLY_MATCHES = "EXMATCH";
    @Json(name = "NEXMATCH") String NOT_EXACTLY_MATCHES = "NEXMATCH";
}
