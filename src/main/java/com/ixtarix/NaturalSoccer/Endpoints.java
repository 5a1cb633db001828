/*
 * Abstract pair of home and away entries; Fixture returns its two league teams through it.
 */
package com.ixtarix.NaturalSoccer;

public abstract class Endpoints<T extends RecordWithEntries> {
   public abstract T home();

   public abstract T away();
}
