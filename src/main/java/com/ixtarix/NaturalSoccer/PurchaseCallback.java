/*
 * Declares a pair of calls, one to read a key string and one to clear it.
 */
package com.ixtarix.NaturalSoccer;

public interface PurchaseCallback {
    String getKey();

    void clearKey();
}
