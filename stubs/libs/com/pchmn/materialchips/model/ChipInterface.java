// Stand-in for the MaterialChipsInput library's com.pchmn.materialchips.model.ChipInterface: what a chip shows and identifies itself by.
package com.pchmn.materialchips.model;

import android.graphics.drawable.Drawable;

public interface ChipInterface {

    /** An identity for the chip, or null when the label identifies it. */
    Object getId();

    Drawable getAvatarDrawable();

    String getLabel();

    String getInfo();
}
