/*
 * Holds a single private int id, with no constructor or accessors.
 */
package com.miralix.android.divvydrive.Linkler_Test;

public class Linkler_Child {

    private int id;
}
