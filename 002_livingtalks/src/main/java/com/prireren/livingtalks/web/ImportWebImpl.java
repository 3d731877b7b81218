/*
 * Runs an XML import into one conference from a web page and writes an HTML report of it.
 * processRequest picks the source by the URL-source flag, importIt resolves it against the request
 * path, and importFromUrl passes the URL, the conference and the mode code to a Publish bean, then
 * prints the counts it returns. Options are string flags ("yes"/"no" and a mode name) set through
 * bean setters, and init resets three of them. The Publish and Manage references are created on
 * first use and kept for later calls, while the PublishHome is shared by all instances.
 */
package com.prireren.livingtalks.web;

import com.prireren.livingtalks.ejb.Manage;
import com.prireren.livingtalks.ejb.Publish;
import com.prireren.livingtalks.ejb.PublishHome;
import com.prireren.livingtalks.model.LTUtils;
import com.prireren.livingtalks.model.LivingTalksException;
import com.prireren.livingtalks.xml.DOMContainer;
import com.prireren.livingtalks.xml.ImportResult;

import java.io.File;
import java.io.PrintWriter;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Iterator;

public class ImportWebImpl {
  //----------------------------------------------------------------------------
  private static PublishHome home = LTUtils.getPublishHome();
  /**
   * Both are created lazily inside importFromUrl and reused by every later import on this
   * instance.
   */
  private Publish publish = null;
  private Manage manage = null;

  //----------------------------------------------------------------------------
  public void init() {
    // urlSource and inOneTx are compared against the exact strings "yes" elsewhere, so any other
    // value behaves like "no".
    setMode("IMPORT");
    setUrlSource("no");
    setInOneTx("no");
  }

  //----------------------------------------------------------------------------
  public void processRequest(String request, Writer out) {
    // A null request is mapped to the empty string so the equals tests below cannot throw; a
    // request other than "import" performs no import.
    if (request == null) request = "";
    if (request.equals("clear")) { };
    if (request.equals("import")) {
      // With urlSource "yes" the typed URL is used, otherwise the chosen XML file name; both are
      // resolved against the request path in importIt.
      importIt(out, getUrlSource().equals("yes")
                    ? getImportUrl() : getImportXml());
    }
  }

  //----------------------------------------------------------------------------
  public void importIt(Writer out, String source) {
    try {
      URL url = new URL(new URL(getRequestPath()),source);
      importFromUrl(url,out);
    } catch (MalformedURLException ue) {
      LTUtils.handleException(ue,this, "Import from where?<br>",
                              getRequestPath()+source);
    }
  }

  //----------------------------------------------------------------------------
  public void importFromUrl(URL url, Writer out) {
    PrintWriter pout = null; // just a convenience
	try {
	 try {
	  if (out != null) {
		// A writer that already is a PrintWriter is used directly; any other writer is wrapped.
		pout = (out instanceof PrintWriter)
		       ? (PrintWriter)out : new PrintWriter(out);
		pout.println("<p class=\"psmallNormal\"><b>[... Importing</b><br>");
		pout.println("from <b>"+WebMenu.escapeHtml(url.toExternalForm())+"</b>"
		           +" into <b>"+WebMenu.escapeHtml(getConference())+"</b>"
		           +"<br>");
		pout.println("Options are: "+WebMenu.escapeHtml(getMode())+", <i>from URL</i> = "+WebMenu.escapeHtml(getUrlSource())
		        +" and <i>must succeed</i> = "+WebMenu.escapeHtml(getInOneTx())
		        +"<br>");
		pout.println("please, stand by</p>");
		// The long-run warning is shown only for a full import done as one transaction.
		if (getMode().equals("IMPORT")
		    && getInOneTx().equals("yes")) {
		  pout.println("<hr><h2 style=\"color: #770000\">Warning:<br>"
		              +"This may take several hours!!<br>You may see a browser time-out "
		              +"while the server continues its job!<br>This may be ignored. "
		              +"But You will not know when the job is done."+"</h2>");
		}
		// Flushing here sends the header to the client before the import, which can run long,
		// starts.
		pout.flush();
	  }
	  // The Publish bean is obtained from the shared home on the first import only.
	  if (publish == null) publish = home.create();
      ImportResult result = null;
      // The one-transaction path first calls the Manage key-listing methods and then
      // importXMLinOneTx; otherwise importXML is called directly. The mode name is mapped to its
      // code through the modes table, and a name not in the table passes null.
      if (getInOneTx().equals("yes")) {
        // BEGIN fill local caches
	    if (manage == null) {
	      manage = LTUtils.createManage();
	    }
	    manage.getAuthorKeysAll(); manage.getAuthorshipKeysAll();
	    manage.getBlockKeysAll(); manage.getPitemKeysAll();
	    manage.getTrackKeysAll(); manage.getTalkKeysAll();
	    manage.getTrackKeysAll();
        // END fill local caches
        result = publish.importXMLinOneTx(url.toExternalForm(),
                                          getConference(),
                                          (Integer)modes.get(getMode()));
      } else {
        result = publish.importXML(url.toExternalForm(),
                                   getConference(),
                                   (Integer)modes.get(getMode()));
      }
      if (pout != null) {
        pout.println("<p class=\"psmallNormal\"><b>[Import complete]</b> "
                     +"The following details are available:</p>");
        if (result != null) {
          pout.println("<p class=\"psmall\">Number of old records deleted:  "
                       +result.deleted+"</p>");
          pout.println("<p class=\"psmall\">Number of old records changed: "
                       +result.changed+"</p>");
          pout.println("<p class=\"psmall\">Number of new records added: "
                       +result.created+"</p>");
          // The error section appears when any not-deleted, not-changed or not-created count, or
          // the exception list, is non-zero. If all are zero and the mode is IMPORT with fewer
          // deletions than creations, the explanatory note is printed instead.
          if (result.notchanged + result.notcreated
                                + result.notdeleted
                                + result.exceptions.size() != 0) {
            pout.println("<hr><h2 style=\"color: #770000\">There have been "
                         +"errors or warnings:</h2>"
                         +"<p class=\"psmallNormal\">Details follow:</p>");
            pout.println("<p class=\"psmall\">Number of old records <b>not</b> deleted:  "
                         +result.notdeleted+"</p>");
            pout.println("<p class=\"psmall\">Number of old records <b>not</b> changed: "
                         +result.notchanged+"</p>");
            pout.println("<p class=\"psmall\">Number of new records <b>not</b> added: "
                         +result.notcreated+"</p>");
            if (result.exceptions.size() != 0) {
              pout.println("<table width=\"100%\" border=\"1\">");
              pout.println("<tr><th><b>Exception</b></th>"
                           +"<th><b>Reason:</b></th></tr>");
              Iterator i = result.exceptions.iterator();
              while (i.hasNext()) {
                LivingTalksException le = (LivingTalksException)i.next();
                Throwable ex = le.getNested();
                // The reason column shows the nested exception when it is itself a
                // LivingTalksException, otherwise the outer one again; the first column always
                // shows the outer title.
                LivingTalksException ne = (ex instanceof LivingTalksException)
                                          ? (LivingTalksException)ex : le;
                pout.println("<tr><td valign=\"top\""+"><b>"+le.getTitle()+"</b></td>");
                pout.println("<td class=\"psmallNormal\">"+ne.getTitle()
                             +"<br><pre class=\"psmallNormal\">"
                             +ne.getDetails()+"</pre></td></tr>");
              }
              pout.println("</table>");
            }
          } else if (getMode().equals("IMPORT")
                     && result.deleted < result.created) {
            pout.println("<p class=\"psmallNormal\"><b>Note:</b> "
                   +"It is normal that the number of old records deleted "
                   +"is smaller than the number of new records created "
                   +"even with identical content "
                   +"(authorship deletions are not counted).</p>");
          }
        }
        pout.flush();
      }
	 } catch (Exception ex) {
	   // Any exception thrown in the import is handed to LTUtils.handleException along with this
	   // object.
	   LTUtils.handleException(ex, this, null, null);
	 }
	} catch (LivingTalksException le) {
	  // Without a writer there is nowhere to report, so the exception is rethrown to the caller.
	  if (pout==null) throw le;
	  pout.println("<hr><hr><hr><h1 style=\"color: #770000\">ERROR: Importing failed!</h1>");
      // The restore message is printed only for one-transaction imports.
      if (getInOneTx().equals("yes"))
	    pout.println("<h1 style=\"color: #770000\">We have tried to restore the old content.</h1>");
	  pout.println("<hr><hr><hr><h2 style=\"color: #770000\">"+le.getTitle()+"</h2>"
		           +"<p class=\"psmallNormal\">Details follow:</p><pre>");
	  pout.println(le.getDetails());
	  pout.println("</pre>");
	}
  }

  //----------------------------------------------------------------------------
  public WebMenu getSources() {
    // The store path keeps its trailing separator (default "./"), so its last character is cut to
    // name the directory itself, e.g. "./" becomes ".".
    File dir = new File(getStorePath().substring(0,
                        getStorePath().length()-1));
    if (!dir.isDirectory())
      throw new LivingTalksException("Given path ("+dir.getAbsolutePath()
                                     +") is no directory!",this);
    File[] files = dir.listFiles();
    WebMenu sources = new WebMenu();
    for (int i=0; i<files.length; i++) {
      String file = files[i].getName();
      // Each entry is added with the full file name and a display name made by cutAfterLast at the
      // last dot with its final character dropped.
      String name = PublishWebImpl.cutAfterLast(file,'.');
      name = name.substring(0, name.length()-1);
      sources.add(file,name);
    }
    return sources;
  }

  //----------------------------------------------------------------------------
  private static Hashtable modes = new Hashtable(3);

  static {
    // Maps the mode names accepted by setMode to the DOMContainer codes passed to the import
    // calls.
    modes.put("IMPORT", new Integer(DOMContainer.IMPORT));
    modes.put("ADD", new Integer(DOMContainer.ADD));
    modes.put("CHANGE", new Integer(DOMContainer.CHANGE));
  }

  private String mode = "IMPORT";

  public String getMode() { return mode; }

  public void setMode(String mode) { this.mode = mode; }

  //----------------------------------------------------------------------------
  private String urlSource = "no";

  /**
   * Only the exact value "yes" makes processRequest import from the typed URL.
   */
  public String getUrlSource() { return urlSource; }

  public void setUrlSource(String urlSource) {
    this.urlSource = urlSource;
  }

  //----------------------------------------------------------------------------
  private String inOneTx = "no";

  /**
   * Only the exact value "yes" selects importXMLinOneTx, the cache pre-fill and the restore
   * message.
   */
  public String getInOneTx() { return inOneTx; }

  public void setInOneTx(String inOneTx) {
    this.inOneTx = inOneTx;
  }

  //----------------------------------------------------------------------------
  private String importXml = ".xml";

  /**
   * File name resolved against the request path when the URL source is not chosen.
   */
  public String getImportXml() { return importXml; }

  public void setImportXml(String importXml) {
    this.importXml = importXml;
  }

  //----------------------------------------------------------------------------
  private String importUrl = "http://";

  public String getImportUrl() { return importUrl; }

  public void setImportUrl(String importUrl) {
    this.importUrl = importUrl;
  }

  //----------------------------------------------------------------------------
  public void setConference(String conference) {
    this.conference = conference;
  }

  public String getConference() {
    return conference;
  }

  private String conference = "Net.ObjectDays 2000";

  //----------------------------------------------------------------------------
  public void setStorePath(String storePath) {
    // The stored value is what cutAfterLast keeps of the given path at the last separator;
    // getSources relies on it ending with one character that it cuts off.
    this.storePath = PublishWebImpl.cutAfterLast(storePath,File.separatorChar);
  }

  public String getStorePath() {
    return storePath;
  }

  private String storePath = "."+File.separator;

  //----------------------------------------------------------------------------
  public void setRequestPath(String requestPath) {
    // The stored value is what cutAfterLast keeps of the request path at the last '/', and it
    // serves as the base URL in importIt.
    this.requestPath = PublishWebImpl.cutAfterLast(requestPath,'/');
  }

  public String getRequestPath() {
    return requestPath;
  }

  /**
   * Empty until set, which makes importIt fail to build its base URL.
   */
  private String requestPath = "";

}
