package com.prireren.flabes.util;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Static helpers that take arrays as Object through reflection, so primitive arrays and arrays of
 * arrays pass through one signature.
 */
public class ArraysUtils {
	private ArraysUtils() {
	}

	/** converts the given array to java.util.List. Unlike java.util.Arrays.asList ()
	 * this method accepts primitive parameters.	 */
	public static List asList (Object array) {
		// Arrays.asList on an int[] alone would give a one-element list holding the array, hence
		// the wrap first.
		return Arrays.asList (ClassUtils.wrap (array));
	}

	/** Extracts the desired field from each element in src by invoking the
	 * specified getter and returns the extracted fields
	 * as array of the same length as <code>src</code>.
	 * Call <code>ClassUtils.wrap</code>
	 * to wrap if array element type is primitive. */
	public static Object extract (Object[] src, Method extractor) {
		// The result array has the getter's return type, so a primitive getter fills a primitive
		// array. A failed call yields null from invokeCatching, and Array.set rejects null for a
		// primitive array.
		Object result = Array.newInstance (extractor.getReturnType(),
      src.length);
		for (int i = 0; i < src.length; i++) {
			Array.set (result, i, MethodUtils.invokeCatching (src [i], extractor));
		}
		return result;
	}
	/** Similar to <code>extract (Object[], Method)</code> but uses reflection
	 * to find the getter. */
	public static Object extract (Object[] src, String extractorName) {
		// The getter is looked up on the runtime class of src[0], so src needs at least one
		// element and every element must have that method.
		return extract (src, ClassUtils.getMethodCatching
			(src [0].getClass (), extractorName));
	}
	/** Extracts the desired field from each element in src by invoking the
	 * specified getter and returns the extracted fields as collection of the same size as
	 * <code>src</code> */
	public static Collection extract (Collection srcCollection, Method extractor) {
		/** all elements are expected to be of the getter's declaring class */
		Class componentType = extractor.getDeclaringClass();
		// Typed by the getter's declaring class and sized exactly, so toArray fills this array; an
		// element of another type makes toArray throw ArrayStoreException.
		Object[] srcArray = (Object[])Array.newInstance (componentType,
	  	srcCollection.size());
		srcCollection.toArray (srcArray);
		return Arrays.asList (ClassUtils.wrap (extract (srcArray, extractor)));
	}
	/** Similar to <code>extract (Collection, Method)</code> but uses reflection
	 * to find the getter. */
	public static Collection extract (Collection src, String extractorName) {
		// With no element there is no class to look the getter up on, so an empty mutable list
		// comes back.
		if (src.size() <= 0) return new ArrayList (0);
		return extract (src, ClassUtils.getMethodCatching
			(src.iterator().next().getClass(), extractorName));
	}

	/** clears the given map and adds mappings from a getter to the objects
	 * in a given array to it.
	 * Each object obj in the array is added
	 * with the value obtained by calling method <code>getter</code>
	 * invoked on obj as key
	 * to the result map, and this getter is called for all the objects
	 * in <code>src</code>.
   * @param result the result map.
   * @param src the source array.
   * @param keyGetter the getter.
   * @return result.*/
	public static Map addAll (Map result, Object[] src, Method keyGetter) {
		// Earlier contents are dropped. With duplicate keys the later element wins, and every
		// element whose getter fails lands under the key null.
		result.clear();
		for (int i = 0; i < src.length; i++) {
			Object key = MethodUtils.invokeCatching (src [i], keyGetter);
			result.put (key, src [i]);
		}
		return result;
	}
	/** Similar to <code>addAll (Map, Object[], Method)</code>
	 * except that a collection object is passed. */
	public static Map addAll (Map result, Collection src, Method keyGetter) {
		// A null collection counts as empty; the map is still cleared.
		return addAll (result, src == null ? new Object[0] : src.toArray (),
			keyGetter);
	}
	/** @see addAll (Map, Object[], Method) */
	public static Map addAll (Map result, Object[] src, String keyGetterName) {
		// The lookup uses the array's declared component type, so it also works on an empty array.
		return addAll (result, src, ClassUtils.getMethodCatching
			(src.getClass().getComponentType(), keyGetterName));
	}
	/** @see addAll (Map, Object[], Method) */
	public static Map addAll (Map result, Collection srcCollection,
	String keyGetterName) {
		Object[] srcArray = srcCollection == null ? new Object[0] :
			srcCollection.toArray ();
		// Empty or null input looks the getter up on java.lang.Object; otherwise the first
		// element's runtime class is used.
		return addAll (result, srcArray, ClassUtils.getMethodCatching
			(srcArray.length == 0 ? Object.class : srcArray [0].getClass(), keyGetterName));
	}
	/** Clears the given <code>MapMap</code> and adds mappings from a getter
	 * to the objects in a given array to it.
	 * Each object obj in the array is added
	 * with key obtained by calling method <code>keyGetter</code>
	 * on obj as inner key and outer key obtained by calling method
	 * <code>mapKeyGetter</code> to the result <code>MapMap</code>, and these getters
	 * are called for all the objects in <code>src</code>.
	 * @param result the result map.
	 * @param src the source array.
	 * @param mapKeyGetter the outer keys getter.
	 * @param keyGetter the inner keys getter.
	 * @return result. */
	public static MapMap addAll (MapMap result, Object[] src,
	Method mapKeyGetter, Method keyGetter) {
		// Cleared first; a repeated key pair keeps the later element.
		result.clear();
		for (int i = 0; i < src.length; i++) {
			Object mapKey = MethodUtils.invokeCatching (src [i], mapKeyGetter);
			Object key = MethodUtils.invokeCatching (src [i], keyGetter);
			result.put (mapKey, key, src [i]);
		}
		return result;
	}

	/** Returns the length of the common prefix within a matrix (two-dimensional
		array). Strictly speaking this method receives any number of arrays over
		the length of some superior array and returns the length of the common prefix.
		@param arraysO the array of arrays whose superior array's common prefix length
			is to determine.
		@return the common prefix length. */
	public static int commonPrefixLength (Object arraysO) {
		if (arraysO == null) return 0;
		if (!ClassUtils.isArray (arraysO))
			throw new IllegalStateException 
			("expected two-dimensional array (type found: "
				+ arraysO.getClass().getName() + ")");
		// Rows are copied into an Object[] so that primitive rows can be compared element by
		// element through Array.get.
		Object[] arrays = new Object[Array.getLength (arraysO)];
		{
		 for (int i = 0; i < arrays.length; i ++) {
		 	arrays [i] = Array.get (arraysO, i);
		 	if (!ClassUtils.isArray (arrays [i]))
				throw new IllegalStateException
				("expected two-dimensional array "
				+ "(type found at index " + i + ": "
				+ arrays [i].getClass().getName() + ")");
		 	/** one of the subarrays is null so the common prefix is for sure the
			 * empty array */
		 	if (arrays [i] == null) return 0;
		 }
		}
		// Needs at least one row. result grows while every row is longer than result and matches
		// row 0 there. For example, {1,2,3} and {1,2,4} give 2. A single row gives its whole
		// length.
		int result = 0;
		loop: while (true) {
		 if (result != Array.getLength (arrays [0])) {
		 	Object component = Array.get (arrays [0], result);
			int i;
		 	// The empty statement after the if keeps scanning; a shorter row or a mismatch breaks
		 	// early, leaving i below arrays.length.
		 	for (i = 1; i < arrays.length; i ++)
		 	 if (result != Array.getLength (arrays [i]) &&
		 		ObjectUtils.equal (component, Array.get (arrays [i], result)));
		 	 else break;
		 	/** if result contains equal elements in all subarrays and increase it. */
			if (i == arrays.length) result ++;
			/** finish if result doesn't contain equal in all subarrays */
			else break;
		 } else break;
		}
		return result;
	}
	/** invokes <code>commonPrefixLength (Object)</code> with the given
		parameters wrapped within array turning array of arrays to
		<code>Object[][] (array of arrays)</code>. */
	public static int commonPrefixLength (Object array0, Object array1) {
		return commonPrefixLength (new Object[] {array0, array1});
	}
	/** Extracts the common prefix from <code>arrays</code>.
	 * Returns <code>null</code> for <code>arrays == null</code>.
	 * The type of the result is <code>Object[]</code>, not the component
	 * type of the respective subarray. */
	public static Object[] commonPrefix (Object arrays) {
		// Elements are taken from row 0 through Array.get, so primitive values come back boxed.
		if (arrays == null) return null;
		int prefixLength = commonPrefixLength (arrays);
		/** result is an array with equal elements in all arrays contained in src */
		Object[] result = new Object[prefixLength];
		{
		 Object array = Array.get (arrays, 0);
		 for (int i = 0; i < prefixLength; i ++) result [i] = Array.get (array, i);
		}
		return result;
	}
	/** invokes <code>commonPrefix (Object)</code> with the given
		parameters wrapped within array turning array of arrays to
		<code>Object[][] (array of arrays)</code>. */
	public static Object[] commonPrefix (Object array0, Object array1) {
		return commonPrefix (new Object[] {array0, array1});
	}

	/** Cuts the common prefix of all specified arrays. The arrays are
		replaced in-place. The remainders of each "line" of the specified
		array of arrays are returned. The result is the <b>arrays</b>
		parameter since no new array of arrays is created.
	@param arrays the source array of arrays. Mustn't be a primitive
		array.
	@return <code>arrays</code>. */
	public static Object cutCommonPrefix (Object arrays) {
		if (arrays == null) return null;			
		int prefixLength = commonPrefixLength (arrays);
		for (int i = 0; i < Array.getLength (arrays); i ++) {
			Object array = Array.get (arrays, i);
			if (array != null) {
			 // Each row becomes a new array of its own component type, minus the prefix.
			 // {1,2,3},{1,2,4} become {3},{4}. The outer array must be able to hold the new rows.
			 // Null rows are skipped.
			 int newLength = Array.getLength (array) - prefixLength;
			 Object newArray = Array.newInstance (array.getClass().
				getComponentType(), newLength);
			 System.arraycopy (array, prefixLength, newArray, 0, newLength);
			 Array.set (arrays, i, newArray);
			}
		}
		return arrays;
	}
	/** similar to <code>cutCommonPrefix (Object)</code> excepts it's two
		parameter version and can be used for convenience. */
	public static Object cutCommonPrefix (Object array0, Object array1) {
		return cutCommonPrefix (new Object[] {array0, array1});
	}

	/** translates the contents of the specified byte array to an
		initialization string. */
	public static String getJavaInitializationString (byte[] b) {
		StringBuffer result = new StringBuffer 
			("com.prireren.flabes.util.StringUtils.toByteArray (\"\"\n\t\t+ \"");
		char plain [] = StringUtils.toString (b).toCharArray();
		StringBuffer current = new StringBuffer();
		for (int i = 0; i < plain.length; i ++) {
			/** escape characters as in Java string literals */
			switch (plain [i]) {
				case '\b': current.append ("\\b"); break;
				case '\t': current.append ("\\t"); break;
				case '\n': current.append ("\\n"); break;
				case '\f': current.append ("\\f"); break;
				case '\r': current.append ("\\r"); break;
				case '\"': current.append ("\\\""); break;
				case '\'': current.append ("\\\'"); break;
				case '\\': current.append ("\\\\"); break;
				default:
					 if (Character.isISOControl (plain [i])) {
					  String hexString = Integer.toHexString (plain [i]);
						current.append ("\\u" + StringUtils.stringOf
					  	("0", 4 - hexString.length()) + hexString);
					 }
					 else current.append (plain [i]);
			}
		}
		result.append (current + "\")");
		return result.toString();
	}
}
