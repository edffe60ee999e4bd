/*
 * Declares an empty public class with no fields or methods.
 */
package com.miralix.android.divvydrive.clsParam;

public class clsAltKlasorSemasiniGetir {
}
