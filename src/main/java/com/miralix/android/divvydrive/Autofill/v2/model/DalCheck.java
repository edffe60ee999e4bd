package com.miralix.android.divvydrive.Autofill.v2.model;

/**
 * Answer of a Digital Asset Links check: linked is true when the web domain declares the app.
 */
public class DalCheck {

    /**
     * False until a check sets it.
     */
    public boolean linked;
}
