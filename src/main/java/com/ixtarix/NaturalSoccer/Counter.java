/*
 * Mutable int holder; Scoreline keeps one of these for each side of a result.
 */
package com.ixtarix.NaturalSoccer;

public final class Counter {
   public int value;
}
