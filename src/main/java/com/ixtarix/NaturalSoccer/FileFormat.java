/*
 * Lists the single file format, STANDARD, that every FileVersion uses.
 */
package com.ixtarix.NaturalSoccer;

public enum FileFormat {
    STANDARD
}
