package com.prireren.flabes.xml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** An object that converts itself to and from a DOM element, instead of
    being converted property by property (see BeanToDOM and DOMToBean). */
public interface DOMable {
  /** returns this object as an element of the given document. */
  public Element toElement (Document doc);
  /** sets this object from the given element. */
  public void fromElement (Element element);
}
