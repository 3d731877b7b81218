/*
 * Stand-in for the Xalan 1 class of this name (org.apache.xalan.xslt), which no registry serves:
 * the writer a transformation's result goes to.
 */
package org.apache.xalan.xslt;

import java.io.Writer;

public class XSLTResultTarget {
    private Writer writer;

    public XSLTResultTarget(Writer writer) {
        this.writer = writer;
    }

    public Writer getWriter() {
        return writer;
    }
}
