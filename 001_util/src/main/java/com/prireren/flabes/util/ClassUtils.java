package com.prireren.flabes.util;

import java.io.PrintWriter;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/** provides utilities (convenience methods) related to java.lang.Class:
    reflective look-ups and instantiation that report problems instead of
    throwing them. */
public class ClassUtils {
  private ClassUtils () {
  }

  /**
   * Shared default writer on System.err, flushed after each trace.
   */
  private static PrintWriter defaultOut = new PrintWriter (System.err);

  /** returns the public method of the given class with the given name and
      parameter types, or <code>null</code> if there is none.
      @param out the print-writer the failure is logged to; <code>null</code>
      means no printing. */
  public static Method getMethodCatching (Class cls, String methodName,
      Class[] paramTypes, PrintWriter out) {
    try {
      return cls.getMethod (methodName, paramTypes);
    } catch (Exception e) {
      if (out != null) {
        e.printStackTrace (out);
        out.flush ();
      }
      return null;
    }
  }
  /** @see getMethodCatching (Class, String, Class[], PrintWriter) */
  public static Method getMethodCatching (Class cls, String methodName,
      Class[] paramTypes) {
    return getMethodCatching (cls, methodName, paramTypes, defaultOut);
  }
  /** looks up a method without parameters (e.g. a getter).
      @see getMethodCatching (Class, String, Class[], PrintWriter) */
  public static Method getMethodCatching (Class cls, String methodName,
      PrintWriter out) {
    return getMethodCatching (cls, methodName, new Class[0], out);
  }
  /** @see getMethodCatching (Class, String, PrintWriter) */
  public static Method getMethodCatching (Class cls, String methodName) {
    return getMethodCatching (cls, methodName, new Class[0], defaultOut);
  }

  /** creates an instance of the given class by its no-argument constructor.
      @param out the print-writer the failure is logged to; <code>null</code>
      means no printing.
      @return the new instance, or <code>null</code> for a <code>null</code>
      class or if instantiation failed. */
  public static Object newInstanceCatching (Class cls, PrintWriter out) {
    if (cls == null) return null;
    try {
      return cls.newInstance ();
    } catch (Exception e) {
      if (out != null) {
        e.printStackTrace (out);
        out.flush ();
      }
      return null;
    }
  }
  /** @see newInstanceCatching (Class, PrintWriter) */
  public static Object newInstanceCatching (Class cls) {
    return newInstanceCatching (cls, defaultOut);
  }

  /** returns the class of the given name, or <code>null</code> (after
      printing the problem to System.err) if it cannot be loaded. */
  public static Class forNameCatching (String className) {
    try {
      return Class.forName (className);
    } catch (Exception e) {
      e.printStackTrace (defaultOut);
      defaultOut.flush ();
      return null;
    }
  }

  /** returns <code>true</code> if the given object is an array.
      <code>null</code> counts as an (absent) array, so callers may treat
      null rows of an array of arrays as empty. */
  public static boolean isArray (Object o) {
    return o == null || o.getClass ().isArray ();
  }

  /** returns the given array as an Object array: an Object array as it is,
      a primitive array with each element wrapped (int[] gives Integer[]). */
  public static Object[] wrap (Object array) {
    if (array instanceof Object[]) return (Object[]) array;
    Object[] result = new Object [Array.getLength (array)];
    if (result.length > 0) {
      result = (Object[]) Array.newInstance
        (Array.get (array, 0).getClass (), result.length);
    }
    for (int i = 0; i < result.length; i++) {
      result [i] = Array.get (array, i);
    }
    return result;
  }

  /** makes sure that the method of the given name and no parameters is
      defined (not only declared abstract) for the given class, i.e. by the
      class itself or one of its superclasses below the abstract declaration.
      @throws IllegalStateException if it is not. */
  public static void assureDerivedClassHasDefined (Class cls, String methodName) {
    for (Class c = cls; c != null; c = c.getSuperclass ()) {
      try {
        Method method = c.getDeclaredMethod (methodName, new Class[0]);
        if (!Modifier.isAbstract (method.getModifiers ())) return;
        break;
      } catch (NoSuchMethodException e) {
        // look further up
      }
    }
    throw new IllegalStateException (cls.getName () + " must define method "
      + methodName + " ()");
  }
}
