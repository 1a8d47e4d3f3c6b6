/*
 * Delegates each operation to a private Hashtable; values copies the current values into a new
 * array in the table's enumeration order.
 */
package com.taltavik.game;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A Hashtable that can also hand out all its values at once.
 */
public final class KeyedStore
{
	private final Hashtable table = new Hashtable();
	
	public final boolean containsKey(Object key) {
		return table.containsKey(key);
	}
	
	public final Object get(Object key) {
		return table.get(key);
	}
	
	public final Object put(Object key, Object value) {
		return table.put(key, value);
	}
	
	public final Object remove(Object key) {
		return table.remove(key);
	}
	
	public final void clear() {
		table.clear();
	}
	
	/**
	 * The array is a snapshot: later puts or removes leave it unchanged.
	 */
	public final Object[] values() {
		Object[] values = new Object[table.size()];
		int i = 0;
		for (Enumeration e = table.elements(); e.hasMoreElements();) {
			values[i++] = e.nextElement();
		}
		return values;
	}
}
