/*
 * Base for recorders with start, stop and flush methods and a data map. The shared instance is a
 * disabled NullTracker, and the active token starts as the root.
 */
package com.ixtarix.NaturalSoccer;

import java.util.Map;

public abstract class Tracker {

  private static final Tracker instance = new NullTracker();
  private Token root = new Token();
  private Token active = root;

  public static final Tracker getInstance() {
    return instance;
  }

  public abstract boolean isEnabled();

  public abstract void start();

  public abstract void stop();

  public abstract void flush();

  public abstract Map<String,Object> getData();

  public final Token getActive () {
    return active;
  }
}
