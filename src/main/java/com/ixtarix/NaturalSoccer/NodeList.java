/*
 * Keeps nodes in a circular doubly linked list around a sentinel. update() runs and unlinks every
 * node from the tail backward, but a negative timeout runs none; each unlinked node keeps its prev
 * link, which continues the walk.
 */
package com.ixtarix.NaturalSoccer;

public class NodeList {
	private ListNode sentinel;
	
	public NodeList() {
		sentinel = new SentinelNode();
		sentinel.next = sentinel.prev = sentinel;
	}
	
	public final void update( float timeout) {
		ListNode node = sentinel.prev;
		while (node != sentinel && !(0f > timeout)) {
			node.run();
			node.next.prev = node.prev;
			node.prev.next = node.next;
			node = node.prev;
		}		
	}

}
