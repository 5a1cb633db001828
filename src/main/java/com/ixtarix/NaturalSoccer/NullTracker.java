/*
 * A tracker that records nothing. It reports itself disabled, its start, stop and flush do
 * nothing, and getData returns the same map on every call.
 */
package com.ixtarix.NaturalSoccer;

import java.util.Map;

/**
 * Tracker that records nothing.
 */
public final class NullTracker extends Tracker {

  private Map<String,Object> data = new EmptyMap();

  @Override public final boolean isEnabled() {
    return false;
  }

  @Override public final void start() {
  }

  @Override public final void stop() {
  }

  @Override public final void flush() {
  }

  @Override public final Map<String,Object> getData() {
    return data;
  }
}
