package com.ixtarix.NaturalSoccer;

/**
 * Both ends of NodeList's ring; update stops before running it.
 */
final class SentinelNode extends ListNode {

	@Override
	public final void run() {
		// the sentinel is never run
		assert false;
	}
	
}
