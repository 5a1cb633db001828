/*
 * Orders receipts by purchase date, newest first, because it compares the second argument against
 * the first.
 */
package com.ixtarix.NaturalSoccer;

import java.util.Comparator;

import tv.ouya.console.api.Receipt;

final class ReceiptDateComparator implements Comparator {
    @Override
    public final int compare(final Object o, final Object o2) {
        return ((Receipt)o2).getPurchaseDate().compareTo(((Receipt)o).getPurchaseDate());
    }
}
