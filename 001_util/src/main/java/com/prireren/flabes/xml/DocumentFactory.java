package com.prireren.flabes.xml;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

/** creates empty DOM documents through JAXP. */
public class DocumentFactory {
  private DocumentFactory () {
  }

  /** returns a new empty document.
      @throws IllegalStateException if JAXP has no document builder. */
  public static Document createDocument () {
    try {
      return DocumentBuilderFactory.newInstance ().newDocumentBuilder ().newDocument ();
    } catch (ParserConfigurationException e) {
      throw new IllegalStateException ("no DOM document builder: " + e);
    }
  }
}
