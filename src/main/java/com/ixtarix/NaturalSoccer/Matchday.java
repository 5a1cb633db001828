/*
 * A league match day: an index plus a mutable fixture list that starts empty.
 */
package com.ixtarix.NaturalSoccer;

import java.util.ArrayList;
import java.util.List;

/**
 * A numbered match day (one round of the league) that keeps its fixtures in insertion order.
 */
public final class Matchday {
  public final int index;
  public List<Fixture> entries;

  public Matchday (int index) {
    this.index = index;
    entries = new ArrayList<>();
  }
}
