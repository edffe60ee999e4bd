package com.miralix.android.divvydrive.PaylasilanKlasorler.model;

/**
 * Field that a folder list is sorted by, sent to the list services by name.
 */
public enum KlasorListesiSiralamaAlani {
    /**
     * Services receive the constant's name, so renaming one changes the request.
     */
    Adi,
    Tarih
}
