package com.google.firebase.encoders.json;

import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

import java.io.IOException;

/** Implements the encoding of string into json format. */
final class b implements ValueEncoder {
  private static final b a = new b();

  private b() {}

  /**
   * Returns the single shared instance; the encoder holds no state, so one copy serves every
   * caller.
   */
  public static ValueEncoder a() {
    return a;
  }

  /**
   * Casts the value to String and the context to ValueEncoderContext; any other type throws
   * ClassCastException.
   */
  @Override
  public void encode(Object obj, Object ctx) throws IOException {
    ((ValueEncoderContext) ctx).add((String) obj);
  }
}
