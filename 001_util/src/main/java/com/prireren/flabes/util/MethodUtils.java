package com.prireren.flabes.util;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Method;

/** provides utilities (convenience methods) to invoke functions
    (implemented by <code>Method</code>s)
    in particular invoking of <code>Method<code>s without parameters (e.g.
    getters). */
public class MethodUtils {
  private MethodUtils () {
  }

  /** invokes the given method on the given object with the given parameters
      passing all Exceptions to out (if not null).
      @param out the print-writer used to log invocation errors
        and exceptions. <code>null</code> means no printing.
      @return the object returned by invoking or <code>null</code> if
        an exception occurred. */
  public static Object invokeCatching (Object object, Method method, Object[] params,
      PrintWriter out) {
    // Every exception, including InvocationTargetException wrapping the method's own exception and
    // IllegalArgumentException for wrong parameters, becomes null. A method that returns null
    // looks the same. Primitive results come back boxed.
    try {
      return method.invoke (object, params);
    } catch (Exception e) {
      if (out != null) {
        e.printStackTrace (out);
        out.flush (); //one would not like to loose error messages like that.
      }
      return null;
    }
  }
  /**
   * Shared default writer on System.err, flushed after each trace so messages are not held in the
   * buffer.
   */
  private static PrintWriter defaultOut = new PrintWriter (System.err);
  /** @see invokeCatching (Object, Method, Object[], PrintWriter) */
  public static Object invokeCatching (Object object, Method method, Object[] params) {
    return invokeCatching (object, method, params, defaultOut);
  }
  /** @see invokeCatching (Object, Method, Object[], PrintWriter) */
  public static Object invokeCatching (Object object, Method method, PrintWriter out) {
    // An empty parameter array invokes a no-argument method such as a getter.
    return invokeCatching (object, method, new Object[0], out);
  }
  /** @see invokeCatching (Object, Method, Object[], PrintWriter) */
  public static Object invokeCatching (Object object, Method method) {
    return invokeCatching (object, method, new Object[0], defaultOut);
  }

  /** Retrieves the method via ClassUtils.getMethodCatching
      from the given java.lang.Class object with the given method name
      and the given param types
      and invokes it on the given object with the given params.

      @param out the print-writer used to log problems with
      obtaining or invoking the method (i.e. if it doesn't exist
      or is not available because of visibility issues).
      Needn't be non-null.
      @return the object returned by invoking or <code>null</code> if
      an exception occurred. */
  public static Object invokeCatching (Class cls, Object o, String methodName,
                                       Class[] paramTypes, Object[] params, PrintWriter out) {
    Method method = ClassUtils.getMethodCatching (cls, methodName, paramTypes,
        out);
    return invokeCatching (o, method, params, out);
  }
  /** @see invokeCatching (Class, Object, String, Class[], Object[],
      PrintWriter) */
  public static Object invokeCatching (Class cls, Object object, String methodName,
                                       Class[] paramTypes, Object[] params) {
    return invokeCatching (cls, object, methodName, paramTypes, params, defaultOut);
  }
  /** @see invokeCatching (Class, Object, String, Class[], Object[],
      PrintWriter) */
  public static Object invokeCatching (Class cls, Object object, String methodName, PrintWriter out) {
    return invokeCatching (cls, object, methodName, new Class[0],
                           new Object[0], out);
  }
  /** @see invokeCatching (Class, Object, String, Class[], Object[],
      PrintWriter) */
  public static Object invokeCatching (Class cls, Object object, String methodName) {
    return invokeCatching (cls, object, methodName, new Class[0],
                           new Object[0], defaultOut);
  }
  /** @see invokeCatching (Class, Object, String, Class[], Object[],
      PrintWriter) */
  public static Object invokeCatching (Object object, String methodName,
                                       Class[] paramTypes, Object[] params, PrintWriter out) {
    // Uses the runtime class of object, so object must not be null here.
    return invokeCatching (object.getClass (), object, methodName, paramTypes,
                           params, out);
  }
  /** @see invokeCatching (Class, Object, String, Class[], Object[],
      PrintWriter) */
  public static Object invokeCatching (Object object, String methodName,
                                       Class[] paramTypes, Object[] params) {
    return invokeCatching (object, methodName, paramTypes, params, defaultOut);
  }
  /** @see invokeCatching (Class, Object, String, Class[], Object[],
      PrintWriter). */
  private static Class[] paramTypes (Object[] params) {
    // Types come from runtime classes: an Integer argument gives Integer.class, not int.class. A
    // null element throws NullPointerException.
    Class[] result = new Class [params.length];
    for (int i = 0; i < params.length; i++) {
      result [i] = params [i].getClass ();
    }
    return result;
  }
  /** @see invokeCatching (Class, Object, String, Class[], Object[],
      PrintWriter)
      @see paramTypes (Object[] params). */
  public static Object invokeCatching (Object object, String methodName, Object[] params) {
    return invokeCatching (object, methodName, paramTypes (params), params );
  }
  /** @see invokeCatching (Class, Object, String, Class[], Object[],
      PrintWriter). */
  public static Object invokeCatching (Object object, String methodName, PrintWriter out) {
    return invokeCatching (object, methodName, new Class[0], new Object[0],
                           out);
  }
  /** @see invokeCatching (Class, Object, String, Class[], Object[],
      PrintWriter). */
  public static Object invokeCatching (Object object, String methodName) {
    return invokeCatching (object, methodName, new Class[0], new Object[0],
                           defaultOut);
  }

  /** writes the given method to the given output stream. */
  public static void write (ObjectOutputStream out, Method method)
      throws IOException {
    // Stored as declaring class, name and parameter types; read consumes them in this same order.
    out.writeObject (method.getDeclaringClass ());
    out.writeObject (method.getName ());
    out.writeObject (method.getParameterTypes ());
  }
  /** reads a method previously serialized by write (ObjectOutputStream, Method)
   * from the specified object input stream and returns the method. */
  public static Method read (ObjectInputStream in)
      throws IOException, ClassNotFoundException {
    try {
      // getMethod finds only public methods, so a method written from a non-public one reads back
      // as null.
      return ( (Class) in.readObject ()).getMethod ( (String) in.readObject (),
          (Class[]) in.readObject ());
    } catch (NoSuchMethodException e) {
      e.printStackTrace (System.err);
      return null;
    }
  }
}
