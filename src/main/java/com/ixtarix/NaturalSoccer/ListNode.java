/*
 * Doubly linked node with a run() hook; NodeList links and unlinks these nodes.
 */
package com.ixtarix.NaturalSoccer;

public abstract class ListNode {
	ListNode prev;
	ListNode next;
	public abstract void run();
}
