package com.ixtarix.NaturalSoccer;

/** Constructed once and discarded by Player2's static block; it holds nothing. */
final class StaticInitializer {
}
