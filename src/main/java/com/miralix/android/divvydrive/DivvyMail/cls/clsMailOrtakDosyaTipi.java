/*
 * Empty class with no fields or methods, so an instance carries no data.
 */
package com.miralix.android.divvydrive.DivvyMail.cls;

public class clsMailOrtakDosyaTipi {
}
