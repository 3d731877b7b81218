/*
 * Renders an XML file to HTML (or any text) by running it through an XSLT stylesheet with the
 * Xalan 1 processor, and holds the display settings that become stylesheet parameters. A caller
 * sets the base location first, then the XML and XSLT locations, which are resolved to URLs right
 * away. Optionally it sets display options or extra parameters, then calls write. write pushes the
 * stored options into the shared processor, transforms, flushes the writer and resets the
 * processor so the instance can be used again.
 */
package com.prireren.livingtalks.xml;

import com.prireren.livingtalks.model.LTUtils;
import com.prireren.livingtalks.model.LivingTalksException;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.xalan.xslt.XSLTInputSource;
import org.apache.xalan.xslt.XSLTProcessor;
import org.apache.xalan.xslt.XSLTProcessorFactory;
import org.apache.xalan.xslt.XSLTResultTarget;
import org.xml.sax.SAXException;

public class HtmlViewFromXml {
     /**
     * overview.xsl display style parameters
     */
    private String styleCutlen        = "";
    private String stylePagenumber    = "";
    private String styleHourh        = "120";
    private String styleCw            = "180";

    /**
     * overview.xsl display style parameters
     */
    private boolean styleDraftsChecked      = false;
    private boolean styleSessautChecked     = false;
    private boolean styleDoublepageChecked     = false;

    /**
     * overview.xsl initial display parameters
     * @param styleCutlen
     */
    public void setStyleCutlen(String styleCutlen) {
        this.styleCutlen = styleCutlen;
    }
    public String getStyleCutlen() {
        return this.styleCutlen;
    }

    /**
     * overview.xsl initial display parameters
     * @param stylePagenumber
     */
    public void setStylePagenumber(String stylePagenumber) {
        this.stylePagenumber = stylePagenumber;
    }
    public String getStylePagenumber() {
        return this.stylePagenumber;
    }

    /**
     * overview.xsl initial display parameters
     * @param styleHourh
     */
    public void setStyleHourh(String styleHourh) {
        this.styleHourh = styleHourh;
    }
    public String getStyleHourh() {
        return this.styleHourh;
    }

    /**
     * overview.xsl initial display parameters
     * @param styleCw
     */
    public void setStyleCw(String styleCw) {
        this.styleCw = styleCw;
    }
    public String getStyleCw() {
        return this.styleCw;
    }

    /**
     * overview.xsl checkboxes parameters
     * @param styleDraftsChecked
     */
    public void setStyleDraftsChecked(boolean styleDraftsChecked) {
        this.styleDraftsChecked = styleDraftsChecked;
    }
    public boolean isStyleDraftsChecked() {
        return this.styleDraftsChecked;
    }
    /**
     * Only the exact, case-sensitive string "checked" turns the flag on; any other value, null
     * included, turns it off, matching how an HTML form reports a ticked box.
     */
    public void setStyleDraftsCheckBoxState(String checkBoxState) {
        this.setStyleDraftsChecked("checked".equals(checkBoxState));
    }
    /**
     * Yields the text to place in an HTML checkbox: "checked" when set, or an empty string when
     * not.
     */
    public String getStyleDraftsCheckBoxState(){
    	return this.isStyleDraftsChecked() ? "checked" : "";
    }
    /**
     * overview.xsl checkboxes parameters
     * @param styleSessautChecked
     */
    public void setStyleSessautChecked(boolean styleSessautChecked) {
        this.styleSessautChecked = styleSessautChecked;
    }
    public boolean isStyleSessautChecked() {
        return this.styleSessautChecked;
    }
    public void setStyleSessautCheckBoxState(String checkBoxState) {
        this.setStyleSessautChecked("checked".equals(checkBoxState));
    }
    public String getStyleSessautCheckBoxState(){
    	return this.isStyleSessautChecked() ? "checked" : "";
    }

    /**
     * overview.xsl checkboxes parameters
     * @param styleDoublepageChecked
     */
    public void setStyleDoublepageChecked(boolean styleDoublepageChecked) {
        this.styleDoublepageChecked = styleDoublepageChecked;
    }
    public boolean isStyleDoublepageChecked() {
        return this.styleDoublepageChecked;
    }
    public void setStyleDoublepageCheckBoxState(String checkBoxState) {
        this.setStyleDoublepageChecked("checked".equals(checkBoxState));
    }
    public String getStyleDoublepageCheckBoxState(){
    	return this.isStyleDoublepageChecked() ? "checked" : "";
    }

    /**
     * Created once per instance and shared by every write; if the factory fails, the exception is
     * only handed to handleException and the field stays null, so write then refuses to run.
     */
    XSLTProcessor processor = null;
    public HtmlViewFromXml() {
        try {
            this.processor = XSLTProcessorFactory.getProcessor();
        }
        catch (SAXException ex) {
            LTUtils.handleException(ex, this, null, null);
        }
    }
    /**
     * base location used to resolve relative XML and XSLT locations
     */
    String base = null;
    public String getBase() {
        return this.base;
    }
    public void setBase(String base) {
        this.base = base;
    }

    /**
     * XML file that gets transformed
     */
    URL xml_url = null;
    public URL getXmlUrl() {
        return this.xml_url;
    }
    public void setXmlUrl(URL xml_url) {
        this.xml_url = xml_url;
    }
    /**
     * If the location cannot be turned into a URL, the error goes to handleException and any
     * previously set XML URL is kept.
     */
    public void setXml(String xml) {
        try {
            this.setXmlUrl(org.apache.xalan.xslt.Process.getURLFromString(xml, this.getBase()));
        }
        catch (SAXException ex) {
            LTUtils.handleException(ex, this, null, xml);
        }
    }

    /**
     * XSLT file thats used for transformation
     */
    URL xsl_url = null;
    public URL getXslUrl() {
        return this.xsl_url;
    }
    public void setXslUrl(URL xsl_url) {
        this.xsl_url = xsl_url;
    }
    /**
     * Same resolution as setXml: a relative path is resolved against base at call time, and
     * failures leave the old XSLT URL in place.
     */
    public void setXsl(String xsl) {
        try {
            this.setXslUrl(org.apache.xalan.xslt.Process.getURLFromString(xsl, this.getBase()));
        }
        catch (SAXException ex) {
            LTUtils.handleException(ex, this, null, xsl);
        }
    }

    /**
     * The expression is evaluated as XPath by the stylesheet, so a string value needs its own
     * quotes while numbers and true()/false() can be passed bare.
     */
    public void setStylesheetParam(String name, String expression) {
        this.processor.setStylesheetParam(name, expression);
    }
    public void unsetStylesheetParams() {
        this.processor.reset();
    }

    /**
     * writes the transformed XML to standard output
     */
    public void write() {
        // The PrintWriter over System.out is flushed by write but never closed, so standard output
        // stays usable afterwards.
        this.write(new PrintWriter(System.out));
    }
    public void write(Writer out) {
        try {
            // All three must be present; otherwise the LivingTalksException below is not caught by
            // the handlers here and leaves write, since only SAX and IO errors are handled.
            if (this.getXmlUrl() != null && this.getXslUrl() != null && this.processor != null) {
                setStylesheetParam("sessaut",  this.isStyleSessautChecked() ? "true()" : "false()");
                setStylesheetParam("doublepage", this.isStyleDoublepageChecked() ? "true()" : "false()");
                // Inverted on purpose: ticking the drafts box sets nodrafts to false(), so drafts
                // are shown.
                setStylesheetParam("nodrafts", this.isStyleDraftsChecked() ? "false()" : "true()");
                // Blank values are skipped so the stylesheet falls back to its own default for
                // that parameter.
                if(!this.getStylePagenumber().equals("")) setStylesheetParam("pagenumber", this.getStylePagenumber());
                if(!this.getStyleCutlen().equals("")) setStylesheetParam("cutlen", this.getStyleCutlen());
                if(!this.getStyleHourh().equals("")) setStylesheetParam("hourh", this.getStyleHourh());
                if(!this.getStyleCw().equals("")) setStylesheetParam("cw", this.getStyleCw());

                // Both inputs are handed over as external URL strings, so Xalan loads them itself
                // and resolves relative references inside them from those URLs.
                this.processor.process(new XSLTInputSource(this.getXmlUrl().toExternalForm()),
                                       new XSLTInputSource(this.getXslUrl().toExternalForm()),
                                       new XSLTResultTarget(out));
                out.flush();
                // Resets the processor after each transformation so the same processor can run the
                // next write.
                this.processor.reset();
            }
            else {
                // The message contains <br> tags so it reads as separate lines when shown in an
                // HTML page.
                throw new LivingTalksException("Creation of HTML from XML failed!<br>"+
                        "with XML=[" + this.getXmlUrl() + "]<br>" +
                        "and XSLT=[" + this.getXslUrl() + "]", this, null);
            }
        }
        catch (SAXException ex) {
            LTUtils.handleException(ex, this, null, null);
        }
        catch(IOException ie) {
            LTUtils.handleException(ie, this, null, null);
        }
    }

    /**
     * returns the todays date in a String
     */
    public String getToday() {
        // Abbreviated month name, unpadded day and four-digit year, in the default locale and time
        // zone.
        SimpleDateFormat formatter = new SimpleDateFormat("MMM d, yyyy");
        return formatter.format(new Date());
    }


    public static void main(String[] argv) {
        HtmlViewFromXml html = new HtmlViewFromXml();
        System.out.println("test is run today="+(html.getToday()));

        // Base is set before the XML and XSLT paths because they are resolved against it at once;
        // the extra parameters are set directly on the processor before write adds the stored
        // display options.
        html.setBase("./index.html");
        html.setXml("webroot/publish/overview.xml");
        html.setXsl("webroot/publish/styles/overview.xsl");
        html.setStylesheetParam("standalone", "false()");
        html.setStylesheetParam("gxoffset", "10");
        html.setStylesheetParam("gyoffset", "10");
        html.write();
    }

}
