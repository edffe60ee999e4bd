/*
 * Encodes a string value by casting the value to String and the context to ValueEncoderContext,
 * then adding it there. The encoder holds no state, so getInstance always returns one shared
 * instance.
 */
package com.google.firebase.encoders.json;

import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

import java.io.IOException;

/** Implements the encoding of string into json format. */
final class StringEncoder implements ValueEncoder {
  private static final StringEncoder INSTANCE = new StringEncoder();

  private StringEncoder() {}

  public static ValueEncoder getInstance() {
    return INSTANCE;
  }

  @Override
  public void encode(Object obj, Object ctx) throws IOException {
    ((ValueEncoderContext) ctx).add((String) obj);
  }
}
