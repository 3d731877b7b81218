package com.prireren.flabes.util;

import java.util.Map;

/** represents a map (java.util.Map) of maps (java.util.Map).
Data structure what can be useful if one would like to use
Objects (or any other types) as keys for two-dimensional maps.
*/
public interface MapMap {
	/** returns <code>true</code> if this contains map for mapKey. */
	public boolean containsMap (Object mapKey);
	/** returns the maps contained in this, keyed by map key. */
	public Map getMaps ();
	/** returns the map for the specified map key. */
	public SizeManagingMap getMap (Object mapKey);

	/** returns true if this Map contains the specified entries.
	@param mapKey the first key of the two-dimensional maps structure.
	@param key the second level key.
	@return <code>true</code> iff this contains maps with specified key and
		getMap (key) contains the specified second level map key. */
	public boolean conatainsKeys (Object mapKey, Object key);
	/**returns the entry with the specified keys or null. Don't mind this in
		case the map has null values.
	@param key1 the first level key.
	@param key2 the second level key.
	@return the entry associated with key1 and key2, or null. */
	public Object get (Object key1, Object key2);

	/** associates the specified entry with the specified keys. the return value
		is that previously associated to the specified key
		or null. Don't mind this in case the map has null values.
	@param key1 the first level key.
	@param key2 the second level key.
	@return the value previously associated with key1 and key2, or null. */
	public Object put (Object key1, Object key2, Object value);

	/** puts all the entries from <code>src</code> to this. */
	public void putAll (MapMap src);

	/**
	 * Removes all maps and entries. ArraysUtils.addAll relies on this to start from an empty
	 * structure, so the earlier contents of a reused MapMap are lost.
	 */
	public void clear ();

	/** returns the size in number of rows if applied in one-dimension
		and in number of all elements similar to java.util.Collection
		or java.util.Map if applied in two-dimensional space. */
	public int size ();
}
