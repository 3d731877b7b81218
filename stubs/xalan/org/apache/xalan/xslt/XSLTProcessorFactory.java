/*
 * Stand-in for the Xalan 1 class of this name (org.apache.xalan.xslt), which no registry serves:
 * only the member HtmlViewFromXml calls, over the JDK's JAXP transformer.
 */
package org.apache.xalan.xslt;

import org.xml.sax.SAXException;

public class XSLTProcessorFactory {
    public static XSLTProcessor getProcessor() throws SAXException {
        return new XSLTProcessor();
    }
}
