/*
 * An empty class with no fields or methods.
 */
package com.ixtarix.NaturalSoccer;

public final class Marker2 {
}
