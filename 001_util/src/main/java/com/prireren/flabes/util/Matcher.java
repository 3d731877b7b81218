package com.prireren.flabes.util;

/** Used to find out if one or more entries of (generally) heterogeneous
types match a given criteria. */
public interface Matcher {
  /** @param entry must not be of primitive type, must be casted to associated
  * custom Java object.
  * @return <code>true</code> iff entry matches the given criterion. */
  public boolean matches (Object entry);
}
