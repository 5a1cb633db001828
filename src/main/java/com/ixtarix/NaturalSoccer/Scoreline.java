/*
 * Result of a fixture held as two mutable counters, first and second; the int constructor calls
 * the no-argument one to create them before filling in the values.
 */
package com.ixtarix.NaturalSoccer;

import java.util.ArrayList;

public final class Scoreline {
   public Counter first;
   public Counter second;

   public Scoreline() {
      new ArrayList<>(33);
      this.first = new Counter();
      this.second = new Counter();
   }

   public Scoreline(int first, int second) {
      this();
      this.first.value = first;
      this.second.value = second;
   }
}
