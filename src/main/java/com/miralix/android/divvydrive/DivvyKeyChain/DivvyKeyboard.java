/*
 * Extends the platform Keyboard, which is loaded from an XML layout resource, and overrides its
 * key factory so that every key parsed from the layout is created as a KeyboardKey.
 */
package com.miralix.android.divvydrive.DivvyKeyChain;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;

public class DivvyKeyboard extends Keyboard{

    public static final int KEYCODE_EDIT = -10;

    public static final int TYPE_ABC = 0;
    public static final int TYPE_ABC_SHIFT = 1;
    public static final int TYPE_SYMBOL = 2;
    public static final int TYPE_SYMBOL_MORE = 3;

    private int currentType = 911;


    public DivvyKeyboard(Context context, int layoutTemplateResId) {
        super(context, layoutTemplateResId);
    }

    /**
     * The Keyboard constructor calls this once per key element while parsing, passing the key's
     * row and pixel position.
     */
    @Override
    protected Key createKeyFromXml (Resources res, Keyboard.Row parent, int x, int y, XmlResourceParser parser) {
        return new KeyboardKey(res, parent, x, y, parser);
    }

    public void setIMEOptions(Resources res, int imeOptions) {
    }
}
