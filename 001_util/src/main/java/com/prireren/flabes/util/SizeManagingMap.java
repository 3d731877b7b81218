package com.prireren.flabes.util;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;

/** decorates a Map and keeps a reference to the
 * size of a Map that is updated on every change
 * (put or remove).
 * May be especially useful if implemented Map is
 * very expensive (in time) to determine its size. */
public class SizeManagingMap extends AbstractMap implements Serializable {
	/**
	 * One-element array shared with other objects, so several maps can update a common total.
	 */
	private int[] size;
	private Map map;
	/**
	 * @param size the size referenced by another object which may also
	 *     contain for example a MapMap.
	 */
	public SizeManagingMap (Map map, int[] size) {
		this.map = map;
		this.size = size;
	}
	public Set entrySet () {
		return map.entrySet();
	}
	public void clear () {
		int oldSize = map.size();
		map.clear();
		changeSize (oldSize, map.size());
	}
	public Object put (Object key, Object value) {
		int oldSize = map.size();
		Object result = map.put (key, value);
		changeSize (oldSize, map.size());
		return result;
	}
	public void putAll (Map t) {
		int oldSize = map.size();
		map.putAll (t);
		changeSize (oldSize, map.size());
	}
	public Object remove (Object key) {
		int oldSize = map.size();
		Object result = map.remove (key);
		changeSize (oldSize, map.size());
		return result;
	}
	private void changeSize (int oldSize, int newSize) {
		// Adds the change in the wrapped map's size; putting a new key into a 3-entry map adds 1.
		// Changes made through entrySet or directly on the wrapped map are not counted.
		size [0] = size [0] + newSize - oldSize;
	}
}
