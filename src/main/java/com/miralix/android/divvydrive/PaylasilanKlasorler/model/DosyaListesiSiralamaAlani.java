package com.miralix.android.divvydrive.PaylasilanKlasorler.model;

/**
 * Field that a file list is sorted by, sent to the list services by name.
 */
public enum DosyaListesiSiralamaAlani {
    /**
     * Services receive the constant's name, so renaming one changes the request.
     */
    Adi,
    Boyut,
    Tur,
    Tarih
}
