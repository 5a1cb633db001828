/*
 * Declares an empty final class with no fields or methods.
 */
package com.ixtarix.NaturalSoccer;

public final class EmptyHolder {
}
