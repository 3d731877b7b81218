/*
 * Loads an XML save set into the database through the Manage facade, one entity container at a
 * time. read parses the input into a DOM and scans each "entities" element. Its child elements are
 * indexed by singular name, and then the configured container names are processed in their own
 * order. Each container is driven by a DOMContainer, which shares one ImportResult with the loop;
 * the result collects counts and warnings. The mode, error tolerance and overall operation budget
 * set in the constructor hold for every container of the run.
 */
package com.prireren.livingtalks.xml;

import com.prireren.flabes.util.beans.DOMToBean;
import com.prireren.flabes.xml.DOMParserFactory;
import com.prireren.flabes.xml.ElementListIterator;
import com.prireren.livingtalks.ejb.Manage;
import com.prireren.livingtalks.model.LTUtils;
import com.prireren.livingtalks.model.LivingTalksException;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class Import {

    private String conferenceName;
    private String[] containerNames; // e.g. allContainerNames
    private Manage mgr;
    private int mode;
    private boolean ignoreError;
    /**
     * Upper limit on created, deleted and changed records across all containers of one read;
     * Integer.MAX_VALUE means no practical limit.
     */
    private int maxops;

    public Import() {
      // Defaults to plain IMPORT mode, stopping on errors, no operation limit and every container
      // name listed by Export.
      this("Net.ObjectDays 2000", DOMContainer.IMPORT, false, Integer.MAX_VALUE, Export.allContainerNames);
    }
    public Import(String conferenceName, int mode, boolean ignoreError) {
        this(conferenceName, mode, ignoreError, Integer.MAX_VALUE, Export.allContainerNames);
    }
    public Import(String conferenceName, int mode, boolean ignoreError, int maxops) {
        this(conferenceName, mode, ignoreError, maxops, Export.allContainerNames);
    }
    public Import(String conferenceName, int mode, boolean ignoreError, int maxops, String[] containerNames) {
        this.mgr = LTUtils.createManage();
        this.mode = mode;
        this.ignoreError = ignoreError;
        this.maxops = maxops;
        this.conferenceName = conferenceName;
        this.containerNames = containerNames;

    }
    /**
     * The spec must be a full URL; the stream is closed in every case, and any failure goes to
     * handleException before null is returned.
     */
    public ImportResult read(String inSpec) {
        try {
            InputStream in = new URL(inSpec).openConnection().getInputStream();
            try {
                return read(new InputSource(in));
            } finally {
                in.close();
            }
        } catch (Exception ex) {
            LTUtils.handleException(ex, this, null, null);
            return null;
        }
    }
    public ImportResult read(InputSource in) {
        ImportResult result = new ImportResult();
        try {
            // parse file content into memory
            Document doc = DOMParserFactory.createDOMParser().parse(in, false);
            // import of file content into database
            Element saveSetElement = doc.getDocumentElement();
            // Only children named "entities" are used; any other top-level element is skipped, and
            // several "entities" blocks are imported one after another.
            for (Iterator i = new ElementListIterator(saveSetElement); i.hasNext(); ) {
                Element child = (Element)i.next();
                if ("entities".equals(child.getNodeName())) {
                    Map nodeMap = new HashMap();
                    for (Iterator c = new ElementListIterator(child); c.hasNext(); ) {
                        Element containerNode = (Element)c.next();
                        String containerName = containerNode.getNodeName();
                        // Maps the plural element name to the container name, for example "tracks"
                        // becomes "track"; a name without a trailing s is used as it is.
                        if (containerName.endsWith("s")) {
                            containerName = containerName.substring(0, containerName.length()-1);
                        }
                        // When two elements share a name after trimming, the later one replaces
                        // the earlier in the map.
                        nodeMap.put(containerName, containerNode);
                    }
                    System.out.print("importing");
                    // Imports follow the order of containerNames, not the order in the file, so
                    // containers that others depend on can be listed first.
                    for (int c = 0; c < containerNames.length; c++) {
                        Element containerNode = (Element)nodeMap.get(containerNames[c]);
                        if (containerNode == null) {
                            // A missing container only raises a warning in IMPORT mode; in other
                            // modes it is skipped silently.
                            if (mode == DOMContainer.IMPORT) {
                                result.exceptions.add(
                                    new LivingTalksException("Warning: file contained no "+containerNames[c]+"s (its old data was not modified)", this));
                            }
                        }
                        else {
                            System.out.print(","+containerNames[c]);
                            // Remaining budget for this container, for example maxops 100 after 30
                            // created, 5 deleted and 10 changed leaves 55.
                            int ops = maxops - (result.created + result.deleted + result.changed);
                            DOMContainer container = new DOMContainer(mgr, containerNames[c], mode, result, ignoreError, ops);
                            // The DOMToBean object is not kept, so all the work of walking the
                            // container element happens while it is constructed.
                            new DOMToBean(container, containerNode);
                        }
                    }
                    System.out.println(".");
                }
            }
        } catch (Exception ex) {
            // Any failure adds a wrapping exception to the result and prints every collected
            // message, earlier warnings included, to standard error; handleException runs only
            // when errors are not to be ignored, and the partial counts are still returned.
            result.exceptions.add(
                new LivingTalksException("XML input ("+in+") not read", this, ex));
            Iterator i = result.exceptions.iterator();
            while (i.hasNext()) {
                System.err.println(((Exception)i.next()).getMessage());
            }
            if (! this.ignoreError) {
                LTUtils.handleException(ex, this, null, null);
            }
            return result;
        }
        return result;
    }
    public ImportResult read() {
        return read(new InputSource(System.in));
    }
}
