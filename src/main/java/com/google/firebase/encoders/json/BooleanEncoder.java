/*
 * Encodes a boolean value by casting the value to boolean and the context to ValueEncoderContext,
 * then adding it there. The encoder holds no state, so getInstance always returns the one shared
 * instance.
 */
package com.google.firebase.encoders.json;

import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

import java.io.IOException;

/** Implements the encoding of boolean into json format. */
final class BooleanEncoder implements ValueEncoder {
  private static final BooleanEncoder INSTANCE = new BooleanEncoder();

  private BooleanEncoder() {}

  public static ValueEncoder getInstance() {
    return INSTANCE;
  }

  @Override
  public void encode(Object obj, Object ctx) throws IOException {
    ((ValueEncoderContext) ctx).add((boolean) obj);
  }
}
