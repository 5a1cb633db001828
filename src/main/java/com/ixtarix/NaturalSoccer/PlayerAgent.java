/*
 * A final MatchEngine subclass that only passes its PurchaseManager to the parent constructor.
 */
package com.ixtarix.NaturalSoccer;

public final class PlayerAgent extends MatchEngine {
	public PlayerAgent(PurchaseManager purchaseManager) {
		super(purchaseManager);
	}
}
