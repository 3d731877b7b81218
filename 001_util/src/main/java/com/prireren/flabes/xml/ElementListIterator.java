package com.prireren.flabes.xml;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** iterates over the child elements of an element, in document order,
    passing over text, comments and other nodes. */
public class ElementListIterator implements Iterator {
  private Node next;

  public ElementListIterator (Element parent) {
    next = skip (parent.getFirstChild ());
  }

  private static Node skip (Node node) {
    while (node != null && !(node instanceof Element)) {
      node = node.getNextSibling ();
    }
    return node;
  }

  public boolean hasNext () {
    return next != null;
  }

  public Object next () {
    if (next == null) throw new NoSuchElementException ();
    Node result = next;
    next = skip (next.getNextSibling ());
    return result;
  }

  public void remove () {
    throw new UnsupportedOperationException ();
  }
}
