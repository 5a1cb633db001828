package com.ixtarix.NaturalSoccer;

/** Constructed once and discarded by MatchPlayer's static block; it holds nothing. */
final class StaticInitializer {
}
