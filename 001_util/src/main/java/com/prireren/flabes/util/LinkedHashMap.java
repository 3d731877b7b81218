package com.prireren.flabes.util;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Set;

/** an insertion-ordered map whose key set also takes keys: adding a key
    through keySet () maps it to <code>null</code>, so an ordered list of
    names can be held as the keys of a map. */
public class LinkedHashMap extends java.util.LinkedHashMap {
  public Set keySet () {
    final Set keys = super.keySet ();
    return new AbstractSet () {
      public Iterator iterator () {
        return keys.iterator ();
      }
      public int size () {
        return keys.size ();
      }
      public boolean contains (Object key) {
        return keys.contains (key);
      }
      public boolean remove (Object key) {
        return keys.remove (key);
      }
      public boolean add (Object key) {
        if (containsKey (key)) return false;
        put (key, null);
        return true;
      }
    };
  }
}
