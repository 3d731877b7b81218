package com.prireren.flabes.util;

import java.util.Collection;
import java.util.Iterator;

/** provides utilities for java collections. */
public class CollectionUtils {
  private CollectionUtils () {
  }
  
  /** Removes all elements from the given collection meeting the specified
  * matcher's criterion, using the collection's iterator.
  * @return <code>c</code>. */
  public static Collection removeMatching (Collection c, Matcher matcher) {
    // Removal goes through the iterator; calling c.remove during this loop would raise
    // ConcurrentModificationException.
    for (Iterator i = c.iterator (); i.hasNext ();) {
      if (matcher.matches (i.next ())) i.remove ();
    }
    return c;
  }
}
