/*
 * Moves a reader's pending state code to another code, either by calling o() when the reader is an
 * h or by reading and rewriting the reader's field i directly. Any code outside the three handled
 * ones ends in an IllegalStateException whose message is built from the unmasked string table.
 */
package com.google.gson.jpush.b;

import com.google.gson.jpush.internal.a.h;
import com.google.gson.jpush.internal.u_2;

/**
 * Turns a pending name token of the reader into the matching value token.
 */
final class ReaderPromoter extends u_2 {
  private static final String[] strings = {unmask(""), unmask(""), unmask(""), unmask("")};

  // Strings are stored XOR-masked with a repeating five-char key.
  private static String unmask(String s) {
    char[] cs = s.toCharArray();
    // Each char is XORed with the key picked by its index modulo 5, so running the method twice on
    // a string gives back the input.
    for (int i = 0; i < cs.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 27;
          break;
        case 1:
          key = 32;
          break;
        case 2:
          key = 76;
          break;
        case 3:
          key = 35;
          break;
        default:
          key = 44;
          break;
      }
      cs[i] = (char) (key ^ cs[i]);
    }
    return new String(cs).intern();
  }

  @Override public final void a(a reader) {
    if (reader instanceof h) {
      ((h) reader).o();
    } else {
      int p = reader.i;
      // A zero in i means no code is held yet, so access$3800 is called to produce one before the
      // mapping below.
      if (p == 0) {
        p = a.access$3800(reader);
      }
      if (p == 13) {
        reader.i = 9;
      } else if (p == 12) {
        reader.i = 8;
      } else if (p == 14) {
        reader.i = 10;
      } else {
        throw new IllegalStateException(strings[2] + reader.f() + strings[0] + a.access$3900(reader) + strings[1] + reader.u() + strings[3]
                + reader.q());
      }
    }
  }
}
