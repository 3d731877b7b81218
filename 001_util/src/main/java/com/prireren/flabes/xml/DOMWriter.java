package com.prireren.flabes.xml;

import com.prireren.flabes.util.Indenter;

import java.io.PrintWriter;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/** writes DOM elements as indented XML text. An element starts at the
    indenter's current indent and ends without a line break, so calls chain:
    <code>new DOMWriter (out, indenter).print (element).println ()</code>.
    The indenter is left at the level it had. */
public class DOMWriter {
  private PrintWriter out;
  private Indenter indenter;

  public DOMWriter (PrintWriter out, Indenter indenter) {
    this.out = out;
    this.indenter = indenter;
  }

  /** writes the element with its attributes and children: an element whose
      only child is text on one line, other children one level further in,
      each on a line of its own. */
  public DOMWriter print (Element element) {
    out.print (indenter + "<" + element.getTagName ());
    NamedNodeMap attributes = element.getAttributes ();
    for (int i = 0; i < attributes.getLength (); i++) {
      Attr attribute = (Attr) attributes.item (i);
      out.print (" " + attribute.getName () + "=\""
        + escape (attribute.getValue (), true) + "\"");
    }
    Node first = element.getFirstChild ();
    if (first == null) {
      out.print ("/>");
    } else if (first instanceof Text && first.getNextSibling () == null) {
      out.print (">" + escape (first.getNodeValue (), false)
        + "</" + element.getTagName () + ">");
    } else {
      out.println (">");
      indenter.incLevel ();
      for (Node child = first; child != null; child = child.getNextSibling ()) {
        if (child instanceof Element) {
          print ((Element) child).println ();
        } else if (child instanceof Text
            && child.getNodeValue ().trim ().length () > 0) {
          out.println (indenter + escape (child.getNodeValue ().trim (), false));
        }
      }
      indenter.decLevel ();
      out.print (indenter + "</" + element.getTagName () + ">");
    }
    return this;
  }

  /** ends the current line. */
  public DOMWriter println () {
    out.println ();
    return this;
  }

  /** escapes markup characters, and characters beyond ASCII as character
      references so that the text fits any declared encoding. */
  public static String escape (String text, boolean attribute) {
    StringBuffer result = new StringBuffer (text.length () + 16);
    for (int i = 0; i < text.length (); i++) {
      char c = text.charAt (i);
      switch (c) {
        case '&': result.append ("&amp;"); break;
        case '<': result.append ("&lt;"); break;
        case '>': result.append ("&gt;"); break;
        case '"':
          result.append (attribute ? "&quot;" : "\"");
          break;
        default:
          if (c > 127 || (attribute && c < 32)) {
            int codePoint = text.codePointAt (i);
            result.append ("&#" + codePoint + ";");
            i += Character.charCount (codePoint) - 1;
          } else {
            result.append (c);
          }
      }
    }
    return result.toString ();
  }
}
