/*
 * Holds a pair of integer bounds that starts at (0, 0).
 */
package com.ixtarix.NaturalSoccer;

import java.util.ArrayList;

public final class Tally {
  public Pair<Integer> bounds;

  public Tally () {
    new ArrayList<>(33);
    bounds = new Pair<>(0, 0);
    new Pair<>(0, 0);
    new Spacer();
  }
}
