/*
 * A Map that is always empty and ignores writes. put, putAll, clear and remove change nothing, and
 * lookups give null or false. Every view is an immutable empty set, so values() also returns a
 * set.
 */
package com.ixtarix.NaturalSoccer;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

final class EmptyMap implements Map {

	public final Object put(Object arg0, Object arg1) {
		return null;
	}

	public final int size() {
		return 0;
	}

	public final boolean isEmpty() {
		return true;
	}

	public final boolean containsKey(Object arg0) {
		return false;
	}

	public final boolean containsValue(Object arg0) {
		return false;
	}

	public final Object get(Object arg0) {
		return null;
	}

	public final Object remove(Object arg0) {
		return null;
	}

	public final void putAll(Map arg0) {
	}

	public final void clear() {
	}

	public final Set<String> keySet() {
		return Collections.emptySet();
	}

	public final Collection<Object> values() {
		return Collections.emptySet();
	}

	public final Set<Entry<String, Object>> entrySet() {
		return Collections.emptySet();
	}

}
