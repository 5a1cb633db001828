/*
 * The two ends of the pitch, each carrying a sign, -1 or +1, for its direction; opposite() swaps
 * them.
 */
package com.ixtarix.NaturalSoccer;

public enum FieldSide {
   UP_FIELD(-1),
   DOWN_FIELD(1);

   public final int direction;

   private FieldSide(int direction) {
      this.direction = direction;
   }

   public final FieldSide opposite() {
      return this == UP_FIELD ? DOWN_FIELD : UP_FIELD;
   }
}
