package com.prireren.flabes.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** provides utilities (convenience methods) related to java.lang.Object
(this can be regarded as one of the most important Java classes). */
public class ObjectUtils {
	private ObjectUtils () {
	}

	/** returns true iff the two given object references both refer to the same
	object (<code>lhs == rhs</code>) or <code>lhs.equals (rhs)</code> (called only
	if the first object reference is not <code>null</code>).
	*/
	public static boolean equal (Object lhs, Object rhs) {
		// && binds tighter than ||, so equal(null, null) is true and equals is never called on
		// null.
		return lhs == rhs || lhs != null && lhs.equals (rhs);
	}

	/** Serializes the given object using standard Java mechanisms and returns
		the resulting byte stream.
		@return the Java-serialization for the specified java.lang.Object, or
		<code>null</code> if it cannot be serialized.
		@see fromSerialized (byte[] ser). */
	public static byte[] toSerialized (Object o) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			// An IOException such as NotSerializableException is printed, and null is returned
			// instead of the bytes written up to then.
			ObjectOutputStream oos = new ObjectOutputStream (baos);
			oos.writeObject (o);
			oos.close ();
			baos.close();
		} catch (IOException e) {
			e.printStackTrace (System.err);
			return null;
		}
		byte result [] = baos.toByteArray ();
		if (debug) {
			System.out.println (o + " serialized to " + result.length + " bytes");
			for (int i = 0; i < result.length; i ++) System.out.print (result [i] + " ");
			System.out.println ();
			// In debug mode the bytes are read back at once as a round-trip check.
			fromSerialized (result);
		}
		return result;
	}
	/** inverse operation compared to toSerialized (Object).
		@return the deserialized Object.
		@see toSerialized (Object o). */
	public static Object fromSerialized (byte[] ser) {
		Object o = null;
		try {
			// Any failure, including ClassNotFoundException, gives null, the same as a serialized
			// null.
			o = new ObjectInputStream (new ByteArrayInputStream (ser)).readObject();
		} catch (Exception e) {
			e.printStackTrace (System.err);
		}
		if (debug) {
			for (int i = 0; i < ser.length; i ++) System.out.print (ser [i] + " ");
			System.out.println ();
			System.out.println (o + " deserialized from " + ser.length + " bytes");
		}
		return o;
	}
	/**
	 * Read once at class initialization from the system property
	 * com.prireren.flabes.util.ObjectUtils.debug; only "true" turns it on.
	 */
	private static boolean debug = "true".equals (System.getProperty
		(ObjectUtils.class.getName() + ".debug"));

}
