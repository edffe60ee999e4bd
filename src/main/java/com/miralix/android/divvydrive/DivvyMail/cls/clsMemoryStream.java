/*
 * An empty class with no fields or methods, only the implicit constructor.
 */
package com.miralix.android.divvydrive.DivvyMail.cls;

public class clsMemoryStream {
}
