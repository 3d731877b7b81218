/*
 * Stand-in for the Xalan 1 class of this name (org.apache.xalan.xslt), which no registry serves:
 * an XML or XSLT source named by its URL.
 */
package org.apache.xalan.xslt;

public class XSLTInputSource {
    private String systemId;

    public XSLTInputSource(String systemId) {
        this.systemId = systemId;
    }

    public String getSystemId() {
        return systemId;
    }
}
