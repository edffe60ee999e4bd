package com.miralix.android.divvydrive.DivvyKeyChain;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;

/**
 * Key of a {@link DivvyKeyboard}, read from the keyboard layout XML like the base key.
 */
public class KeyboardKey extends Keyboard.Key {

    /**
     * The parser must sit on this key's element in the layout XML; x and y give its top-left
     * corner.
     */
    public KeyboardKey(Resources res, Keyboard.Row parent, int x, int y, XmlResourceParser parser) {
        super(res, parent, x, y, parser);
    }
}
