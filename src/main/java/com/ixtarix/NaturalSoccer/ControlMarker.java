/*
 * Empty final class; MatchEngine keeps one instance in controlMarker.
 */
package com.ixtarix.NaturalSoccer;

public final class ControlMarker {}
