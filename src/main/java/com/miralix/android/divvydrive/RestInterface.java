/*
 * Declares an empty interface with no methods or constants.
 */
package com.miralix.android.divvydrive;

public interface RestInterface {
}
