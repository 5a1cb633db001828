/*
 * A mutable pair of two values of one type.
 */
package com.ixtarix.NaturalSoccer;

public final class Pair<T> {
  public T first, second;
  public Pair (T first, T second) {
    this.first = first;
    this.second = second;
  }
}
