package com.google.firebase.encoders.json;

import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

import java.io.IOException;

/** Implements the encoding of boolean into json format. */
final class c implements ValueEncoder {
  private static final c a = new c();

  private c() {}

  /**
   * Returns the single shared instance; the encoder holds no state, so one copy serves every
   * caller.
   */
  public static ValueEncoder a() {
    return a;
  }

  /**
   * Unboxes the value to a boolean, so a null or non-Boolean value throws instead of being
   * encoded.
   */
  @Override
  public void encode(Object obj, Object ctx) throws IOException {
    ((ValueEncoderContext) ctx).add((boolean) obj);
  }
}
