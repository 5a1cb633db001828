/*
 * An empty generic class bounded by RecordWithEntries.
 */
package com.ixtarix.NaturalSoccer;

public final class Registry<T extends RecordWithEntries> {
}
