/*
 * An empty marker whose package-private constructor limits creation to this package.
 */
package com.ixtarix.NaturalSoccer;

public final class Token {
  Token () {}
}
