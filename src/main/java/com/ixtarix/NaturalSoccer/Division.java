package com.ixtarix.NaturalSoccer;

import java.util.ArrayList;
import java.util.List;

/**
 * A numbered division that keeps its fixtures in insertion order.
 */
public final class Division {
  public final int index;
  public List<Fixture> entries;

  public Division (int index) {
    this.index = index;
    entries = new ArrayList<>();
  }
}
