/*
 * Rejects any value that has no registered encoder by throwing EncodingException with the value's
 * class name. The encoder holds no state, so getInstance always returns one shared instance.
 */
package com.google.firebase.encoders.json;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;

/** Fallback encoder for types that have no registered encoder. */
final class DefaultFallbackEncoder implements ObjectEncoder {
  private static final DefaultFallbackEncoder INSTANCE = new DefaultFallbackEncoder();

  private DefaultFallbackEncoder() {}

  public static ObjectEncoder getInstance() {
    return INSTANCE;
  }

  @Override
  public void encode(Object obj, Object ctx) {
    // A null obj throws NullPointerException at getClass before the message is built. Anonymous or
    // local classes have a null canonical name, so the message then ends in "null".
    throw new EncodingException(
        "Couldn't find encoder for type " + obj.getClass().getCanonicalName());
  }
}
