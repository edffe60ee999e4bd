package com.miralix.android.divvydrive.PaylasilanKlasorler.model;

/**
 * Sort direction sent to the list services by name: AZ ascending, ZA descending.
 */
public enum SiralamaTipi {
    /**
     * Services receive the name "AZ" or "ZA", so renaming one changes the request.
     */
    AZ,
    ZA
}
