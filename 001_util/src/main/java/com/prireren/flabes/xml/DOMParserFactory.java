package com.prireren.flabes.xml;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/** creates parsers that read XML into DOM documents through JAXP. */
public class DOMParserFactory {
  private DOMParserFactory () {
  }

  public static DOMParser createDOMParser () {
    return new DOMParser ();
  }

  /** reads one XML source into a document. */
  public static class DOMParser {
    /** @param validate whether the document is checked against its DTD. */
    public Document parse (InputSource in, boolean validate)
        throws SAXException, IOException {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance ();
      factory.setValidating (validate);
      try {
        return factory.newDocumentBuilder ().parse (in);
      } catch (ParserConfigurationException e) {
        throw new SAXException (e);
      }
    }
  }
}
