package com.prireren.flabes.xml;

import com.prireren.flabes.util.Indenter;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;

/** provides utilities (convenience methods) for DOM elements. */
public class DOMUtils {
  private DOMUtils () {
  }

  /** appends to <code>parent</code> a child element named <code>tag</code>
      that holds the given text.
      @return the new child. */
  public static Element append (Element parent, String tag, String text) {
    Element child = parent.getOwnerDocument ().createElement (tag);
    child.appendChild (parent.getOwnerDocument ().createTextNode (text));
    parent.appendChild (child);
    return child;
  }

  /** appends a child element holding the given number as text. */
  public static Element append (Element parent, String tag, int number) {
    return append (parent, tag, String.valueOf (number));
  }

  /** removes every child element of <code>parent</code> named
      <code>tag</code>. */
  public static void remove (Element parent, String tag) {
    List found = new ArrayList ();
    for (Iterator i = new ElementListIterator (parent); i.hasNext ();) {
      Element child = (Element) i.next ();
      if (tag.equals (child.getTagName ())) found.add (child);
    }
    for (Iterator i = found.iterator (); i.hasNext ();) {
      parent.removeChild ((Element) i.next ());
    }
  }

  /** returns the tag name for a bean class: the class name sans package
      name, e.g. "com.x.Talk" gives "Talk". */
  public static String beanShortTagName (String className) {
    return className.substring (className.lastIndexOf ('.') + 1);
  }

  /** writes the given element as indented XML to System.out. */
  public static void writeAsXML (Element element) {
    PrintWriter out = new PrintWriter (System.out);
    new DOMWriter (out, new Indenter ("  ")).print (element).println ();
    out.flush ();
  }
}
