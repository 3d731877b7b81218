/*
 * Stand-in for the Xalan 1 class of this name (org.apache.xalan.xslt), which no registry serves:
 * the members HtmlViewFromXml calls, over the JDK's JAXP transformer. A stylesheet parameter is an
 * XPath expression ("true()", "10"); it becomes the select of the stylesheet's top-level xsl:param
 * of that name, so the XSLT engine itself evaluates it.
 */
package org.apache.xalan.xslt;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class XSLTProcessor {
    private static final String XSLT_NS = "http://www.w3.org/1999/XSL/Transform";

    private Map params = new LinkedHashMap();

    public void setStylesheetParam(String name, String expression) {
        params.put(name, expression);
    }

    /**
     * Drops the parameters set so far.
     */
    public void reset() {
        params.clear();
    }

    public void process(XSLTInputSource xml, XSLTInputSource xsl, XSLTResultTarget result) throws SAXException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document stylesheet = factory.newDocumentBuilder().parse(xsl.getSystemId());
            for (Iterator i = params.entrySet().iterator(); i.hasNext(); ) {
                Map.Entry param = (Map.Entry) i.next();
                setParamSelect(stylesheet.getDocumentElement(), (String) param.getKey(), (String) param.getValue());
            }
            TransformerFactory.newInstance()
                .newTransformer(new DOMSource(stylesheet, xsl.getSystemId()))
                .transform(new StreamSource(xml.getSystemId()), new StreamResult(result.getWriter()));
        } catch (SAXException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new SAXException(ex);
        }
    }

    /**
     * Gives the top-level parameter of that name the expression as its select; a stylesheet
     * without such a parameter ignores it.
     */
    private static void setParamSelect(Element root, String name, String expression) {
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && XSLT_NS.equals(n.getNamespaceURI())
                && "param".equals(n.getLocalName()) && name.equals(((Element) n).getAttribute("name"))) {
                while (n.getFirstChild() != null) {
                    n.removeChild(n.getFirstChild());
                }
                ((Element) n).setAttribute("select", expression);
            }
        }
    }
}
