/*
 * Stores the formatted price of the first product from a product query in the PurchaseManager's
 * keyString field.
 */
package com.ixtarix.NaturalSoccer;

import android.os.Bundle;

import java.util.ArrayList;

import tv.ouya.console.api.CancelIgnoringOuyaResponseListener;
import tv.ouya.console.api.Product;

public final class ProductPriceListener
        extends CancelIgnoringOuyaResponseListener<ArrayList<Product>> {
    final PurchaseManager purchaseManager;

    public ProductPriceListener(final PurchaseManager purchaseManager) {
        super();
        this.purchaseManager = purchaseManager;
    }

    /**
     * Failures are ignored, so keyString keeps its previous value.
     */
    @Override
    public final void onFailure(final int n, final String s, final Bundle bundle) {
    }

    @Override
    public final void onSuccess(final ArrayList<Product> list) {
        // A null or empty list also leaves keyString unchanged; products after the first are
        // ignored.
        if (list != null && list.size() > 0) {
            this.purchaseManager.keyString = list.get(0).getFormattedPrice();
        }
    }
}
