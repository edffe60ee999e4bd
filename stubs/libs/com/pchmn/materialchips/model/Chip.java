// Stand-in for the MaterialChipsInput library's com.pchmn.materialchips.model.Chip: a plain chip with an avatar, a label and extra info.
package com.pchmn.materialchips.model;

import android.graphics.drawable.Drawable;

/**
 * A chip made from a label has no id; its label identifies it.
 */
public class Chip implements ChipInterface {

    private final Drawable avatarDrawable;
    private final String label;
    private final String info;

    public Chip(Drawable avatarDrawable, String label, String info) {
        this.avatarDrawable = avatarDrawable;
        this.label = label;
        this.info = info;
    }

    @Override
    public Object getId() {
        return null;
    }

    @Override
    public Drawable getAvatarDrawable() {
        return avatarDrawable;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getInfo() {
        return info;
    }
}
