/*
 * Publishes conference pages as static files. For each selected section, a Publish bean writes an
 * XML file into the store directory, and then a JSP page is fetched over a URL and its response
 * saved as an HTML file there. An archive step packs the generated files into one zip.
 * processRequest records the query string and dispatches on a request word, and updateAll runs the
 * selected steps in a fixed order while writing HTML progress items to an optional Writer. The
 * checkbox flags, file names and paths are bean properties set beforehand; preview mode changes
 * both the JSP names fetched and the base URL handed to the bean.
 */
package com.prireren.livingtalks.web;

import com.prireren.flabes.util.IOUtils;
import com.prireren.flabes.util.JarUtils;
import com.prireren.flabes.util.StringUtils;
import com.prireren.livingtalks.ejb.Publish;
import com.prireren.livingtalks.ejb.PublishHome;
import com.prireren.livingtalks.model.LTUtils;
import com.prireren.livingtalks.model.LivingTalksException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;

/**
 * Instance state (flags, paths, query and the bean reference) persists between calls, so each
 * processRequest works with whatever the setters and earlier calls left behind.
 */
public class PublishWebImpl
{
  /**
   * Default JSP names begin with this prefix; in preview mode StringUtils.replace swaps it for
   * PREVPREFIX, e.g. "mk-talks.jsp" becomes "preview-talks.jsp".
   */
  public static final String MKPREFIX= "mk-";
  public static final String PREVPREFIX= "preview-";
  public static final String RESPREFIX= "resources/";

  /**
   * Shared by all instances and looked up once when the class loads; updateAll creates each
   * instance's bean from it.
   */
  private static PublishHome home= LTUtils.getPublishHome();
  /**
   * Created lazily by updateAll and reused afterwards; the section update methods call it
   * directly, so it must exist before they run, while updateArchive does not need it.
   */
  private Publish publish= null;

  /**
   * Either empty or "?" followed by the raw query; appended to each JSP URL so the fetched pages
   * receive the same parameters as the current request.
   */
  private String query= "";

  /**
   * Clears the twelve checkbox flags only; file names, paths, style strings and agendaAbstract
   * keep their values.
   */
  public void init()
  {
    setAuthorsChecked(false);
    setAgendaChecked(false);
    setTalksChecked(false);
    setOverviewChecked(false);
    setArchiveChecked(false);
    setPreviewChecked(false);
    setStyleDraftsChecked(false);
    setStyleSessautChecked(false);
    setStyleDoublepageChecked(false);
    setPrintChecked(false);
    setXprintChecked(false);
    setNsviewChecked(false);
  }

  /**
   * The query is stored first so that an "update" run fetches pages with it. The request words are
   * mutually exclusive, so at most one branch runs, and an unknown word changes only the stored
   * query.
   */
  public void processRequest(String request, Writer out, String query)
  {
    // Example: query "lang=en" is stored as "?lang=en"; a null query stores "" so nothing is
    // appended to URLs.
    if(query!= null)
      this.query= "?".concat(query);
    else
      this.query= "";

    // Mapping null to "" lets the equals checks below run without a null test each.
    if(request== null)
    {
      request= "";
    }

    if(request.equals("clear"))
    {
      // nothing to do
    }

    if(request.equals("update"))
    {
      updateAll(out);
    }

    // Archive requests produce no progress output and never create the bean.
    if(request.equals("archive"))
    {
      updateArchive(null);
    }
  }

  public void updateAll(Writer out)
  {
    // Stays null when no Writer is given; the outer catch uses this to decide between reporting an
    // error and rethrowing it.
    PrintWriter pout= null;
    // updateAll declares no checked exceptions, so LivingTalksException must be unchecked. The
    // inner catch takes every Exception from the steps, which means the outer catch sees only a
    // LivingTalksException raised while that catch block runs.
    try
    {
      try
      {
        if(publish== null)
        {
          publish= home.create();
        }

        String[] websitePaths=
          StringUtils.split(getWebsitePath(), ';');
        for(int i= 0; i< websitePaths.length; ++i)
        {
          websitePaths[i]= 
            cutAfterLast(websitePaths[i], '/');
        }
        String assumedBaseUrl=
          websitePaths[0]+
          (isPreviewChecked()
            ? getPreviewInstallPath()
            : getInstallPath());

        if(out != null)
        {
          // An existing PrintWriter is used as is; any other Writer is wrapped, and the step
          // methods flush that wrapper after each opening item.
          pout= out instanceof PrintWriter ? (PrintWriter)out: 
            new PrintWriter(out);
          // Opens an ordered list that the step methods fill with li items and that the closing
          // message below ends.
          pout.println("<p class=\"psmallNormal\"><b>[... Processing "+ 
            "requests</b><br>please, stand by</p>"+
            "<ol class=\"psmallNormal\">");
        }

        // Steps run in this fixed order whatever order the boxes were ticked in. The archive comes
        // last so it packs files written earlier in the same run.
        if(isXprintChecked())
        {
          updateXPrint(pout,assumedBaseUrl,websitePaths);
        }

        if(isPrintChecked())
        {
          updatePrint(pout,assumedBaseUrl,websitePaths);
        }

        if(isOverviewChecked())
        {
          updateOverview(pout,assumedBaseUrl,websitePaths);
        }

        if(isNsviewChecked())
        {
          updateNsview(pout,assumedBaseUrl,websitePaths);
        }

        if(isAgendaChecked())
        {
          updateAgenda(pout,assumedBaseUrl,websitePaths);
        }

        if(isTalksChecked())
        {
          updateTalks(pout,assumedBaseUrl,websitePaths);
        }

        if(isAuthorsChecked())
        {
          updateAuthors(pout,assumedBaseUrl,websitePaths);
        }

        if(isArchiveChecked())
        {
          // Archive failures are caught inside updateArchive, so they do not reach the catch
          // below.
          updateArchive(pout);
        }

        if(pout!= null)
        {
          pout.println("</ol><p class=\"psmallNormal\"><b>"+
            "requests complete ...]</b></p>");
        }
      }
      catch(Exception ex)
      {
        // Every step failure, including IOException, RemoteException and URL errors, is passed on
        // with no title or detail text.
        LTUtils.handleException(ex,this,
          null, null);
      }
    }
    catch(LivingTalksException le)
    {
      // With no writer there is nowhere to report, so the exception propagates to the caller of
      // updateAll or processRequest.
      if(pout== null)
      {
        throw le;
      }
      // Closes the open li and ol first so the error heading appears after the progress list
      // rather than inside it.
      pout.println("</li></ol>"+
        "<hr><hr><hr><h1 style=\"color: #770000\">"+
        "ERROR: Publishing failed!</h1>");
      pout.println("</li></ol>"+
        "<hr><hr><hr><h2 style=\"color: #770000\">"+
        le.getTitle()+"</h2>"+
        "<p class=\"psmallNormal\">"+
        "Details follow:</p><pre>");
      pout.println(le.getDetails());
      pout.println("</pre>");
    }
  }

  /**
   * Two phases, each announced with its own li item: the bean writes the XML file, then the JSP is
   * fetched and saved as HTML. The flush after each opening item pushes progress to the client
   * before the slower call.
   */
  public void updateAuthors(
    PrintWriter pout, String assumedBaseUrl, 
    String[] websitePaths)
    throws IOException, RemoteException
  {
    if(pout!= null)
    {
      pout.println("<li>creating XML for authors [..");
      pout.flush();
    }
    // Receives the full store file path, e.g. "./authors.xml", plus the base URL and the trimmed
    // site directories.
    publish.authors(
      getStorePath()+getAuthorsXml(),
      assumedBaseUrl, websitePaths);
    if(pout!= null)
    {
      pout.println("."+ 
        "]</li><li>creating HTML for authors [..");
      pout.flush();
    }
    // A custom JSP name without "mk-" is fetched unchanged even in preview mode.
    String readas= getAuthorsJsp();
    if(isPreviewChecked())
    {
      readas= StringUtils.replace(readas,
        MKPREFIX, PREVPREFIX);
    }
    saveURLAs(getStorePath()+getAuthorsHtml(),
      getRequestPath()+readas+query);
    if(pout!= null)
    {
      pout.println("."+ 
        "]</li>");
    }
  }

  /**
   * Follows the same two phases as updateAuthors and also passes agendaAbstract to the bean.
   */
  public void updateAgenda(
    PrintWriter pout, String assumedBaseUrl, 
    String[] websitePaths)
    throws IOException, RemoteException
  {
    if(pout!= null)
    {
      pout.println("<li>creating XML for agenda [..");
      pout.flush();
    }
    // agendaAbstract is false by default, and init does not reset it.
    publish.agenda(
      getStorePath()+getAgendaXml(), agendaAbstract,
      assumedBaseUrl, websitePaths);
    if(pout!= null)
    {
      pout.println("."+ 
        "]</li><li>creating HTML for agenda [..");
      pout.flush();
    }
    String readas= getAgendaJsp();
    if(isPreviewChecked())
    {
      readas= StringUtils.replace(readas,
        MKPREFIX, PREVPREFIX);
    }
    saveURLAs(getStorePath()+getAgendaHtml(),
      getRequestPath()+readas+query);
    if(pout!= null)
    {
      pout.println("."+ 
        "]</li>");
    }
  }

  /**
   * Same XML-then-HTML sequence as updateAuthors, using the talks file names and JSP.
   */
  public void updateTalks(
    PrintWriter pout, String assumedBaseUrl, 
    String[] websitePaths)
    throws IOException, RemoteException
  {
    if(pout!= null)
    {
      pout.println("<li>creating XML for talks [..");
      pout.flush();
    }
    publish.talks(
      getStorePath()+getTalksXml(),
      assumedBaseUrl, websitePaths);
    if(pout!= null)
    {
      pout.println("."+
        "]</li><li>creating HTML for talks [..");
      pout.flush();
    }
    String readas= getTalksJsp();
    if(isPreviewChecked())
    {
      readas= StringUtils.replace(readas,
        MKPREFIX, PREVPREFIX);
    }
    saveURLAs(getStorePath()+getTalksHtml(),
      getRequestPath()+readas+query);
    if(pout!= null)
    {
      pout.println("."+
        "]</li>");
    }
  }

  /**
   * Only writes XML; the bean's overview call targets the print XML file name. The print and
   * overview steps fetch JSPs and do not write this file themselves.
   */
  public void updateXPrint(
    PrintWriter pout, String assumedBaseUrl, 
    String[] websitePaths)
    throws IOException, RemoteException
  {
    if(pout!= null)
    {
      pout.println("<li>creating XML for print and overview [..");
      pout.flush();
    }
    publish.overview(
      getStorePath()+getPrintXml(),
      assumedBaseUrl, websitePaths);
    if(pout!= null)
    {
      pout.println("."+ 
        "]</li>");
      pout.flush();
    }
  }

  /**
   * Only fetches and saves the print JSP; no bean call is made here.
   */
  public void updatePrint(
    PrintWriter pout, String assumedBaseUrl, 
    String[] websitePaths)
    throws IOException, RemoteException
  {
    if(pout!= null)
    {
      pout.println("<li>creating HTML for print [..");
      pout.flush();
    }
    String readas= getPrintJsp();
    if(isPreviewChecked())
    {
      readas= StringUtils.replace(readas,
        MKPREFIX, PREVPREFIX);
    }
    saveURLAs(getStorePath()+getPrintHtml(),
      getRequestPath()+readas+query);
    if(pout!= null)
    {
      pout.println("."+ 
        "]</li>");
    }
  }

  /**
   * HTML only: fetches the overview JSP and stores the result under overviewHtml.
   */
  public void updateOverview(
    PrintWriter pout, String assumedBaseUrl, 
    String[] websitePaths)
    throws IOException, RemoteException
  {
    if(pout!= null)
    {
      pout.println("<li>creating HTML for overview [..");
      pout.flush();
    }
    String readas= getOverviewJsp();
    if(isPreviewChecked())
    {
      readas= StringUtils.replace(readas,
        MKPREFIX, PREVPREFIX);
    }
    saveURLAs(getStorePath()+getOverviewHtml(),
      getRequestPath()+readas+query);
    if(pout!= null)
    {
      pout.println("."+ 
        "]</li>");
    }
  }

  /**
   * HTML only, like updateOverview, using the nsview JSP and nsoverview.html.
   */
  public void updateNsview(
    PrintWriter pout, String assumedBaseUrl, 
    String[] websitePaths)
    throws IOException, RemoteException
  {
    if(pout!= null)
    {
      pout.println("<li>creating HTML for Netscape overview [..");
      pout.flush();
    }
    String readas= getNsviewJsp();
    if(isPreviewChecked())
    {
      readas= StringUtils.replace(readas,
        MKPREFIX, PREVPREFIX);
    }
    saveURLAs(getStorePath()+getNsviewHtml(),
      getRequestPath()+readas+query);
    if(pout!= null)
    {
      pout.println("."+ 
        "]</li>");
    }
  }

  /**
   * Packs all ten generated file names, whichever sections were selected this time. A file never
   * produced makes FileInputStream throw FileNotFoundException, which is handled below like any
   * other IOException.
   */
  public void updateArchive(PrintWriter pout)
  {
    try
    {
      if(pout!= null)
      {
        pout.println("<li>creating archive [..");
        pout.flush();
      }
      // Files are read from storePath, and entries are named under installPath even in preview
      // mode, e.g. "./print.html" is stored as "node00/de/Conf/publish/print.html".
      this.createJar(
        getStorePath()+getArchiveJar(),
        getStorePath(),
        getInstallPath(),
        new String[]
        {
          getPrintHtml(),
          getPrintXml(),
          getOverviewHtml(),
          getNsviewHtml(),
          getAgendaHtml(),
          getAgendaXml(),
          getTalksHtml(),
          getTalksXml(),
          getAuthorsHtml(),
          getAuthorsXml()
        });
      if(pout!= null)
      {
        pout.println("."+
          "]</li>");
      }
    }
    catch(IOException ie)
    {
      // The title and the archive path are passed so the report can say which file failed.
      LTUtils.handleException(ie,this,  
        "The archive file could not be produced!",
        getStorePath()+getArchiveJar());
    }
  }

  /**
   * Every input file is opened before the output is created, so a missing input fails before the
   * archive file is touched. Array positions match entryNames.
   */
  private void createJar(String jarSpec,
     String readFromPrefix, String writeAsPrefix, 
     String[] entryNames)
    throws IOException
  {
    JarUtils.NamedInputStream[] ins=
      new JarUtils.NamedInputStream[entryNames.length];
    for(int i= 0; i< ins.length; ++i)
    {
      String fileName=
        readFromPrefix+entryNames[i];
      ins[i]= new JarUtils.NamedInputStream(
        writeAsPrefix+entryNames[i], 
        new FileInputStream(fileName));
    }
    // A relative jarSpec resolves against the process working directory.
    OutputStream os= new FileOutputStream(
      (new File(jarSpec)).getAbsolutePath());
    JarUtils.createJar(os,ins);
    // Only the output stream is closed here; the named input streams are handed to
    // JarUtils.createJar.
    os.close();
  }

  /**
   * The connection is opened before the output file is created, so a failed fetch leaves any
   * existing file unchanged; the finally block closes both streams.
   */
  private void saveURLAs(
    String outName, String inSpec)
    throws IOException, MalformedURLException
  {
    InputStream in= (new URL(inSpec)).
      openConnection().getInputStream();
    OutputStream out= null;
    try
    {
      out= new FileOutputStream(
        (new File(outName)).getAbsolutePath());
      // The destination comes first in this IOUtils.copy call.
      IOUtils.copy(out, in);
    }
    finally
    {
      in.close();
      if(out!= null)
      {
        out.close();
      }
    }
  }

  /**
   * Keeps everything up to and including the last occurrence of the character, e.g. "a/b/c.html"
   * becomes "a/b/". A null string, or one without the character, is returned unchanged, e.g. "abc"
   * stays "abc".
   */
  public static String cutAfterLast(String s, char last)
  {
    int i;
    return ((s== null) || ((i= s.lastIndexOf(last))== -1))
      ? s
      : s.substring(0,i+1);
  }

  // AUTHORS
  
  private boolean authorsChecked= false;
  public void setAuthorsChecked(boolean authorsChecked)
  {
    this.authorsChecked= authorsChecked;
  }
  public boolean isAuthorsChecked()
  {
    return authorsChecked;
  }
  /**
   * Only the exact string "checked" sets the flag; null, "" or "on" clear it.
   */
  public void setAuthorsCheckBoxState(String authorsCheckBoxState)
  {
    setAuthorsChecked("checked".equals(authorsCheckBoxState));
  }
  /**
   * Returns "checked" or "" so the value can be written straight into an input tag.
   */
  public String getAuthorsCheckBoxState()
  {
    return isAuthorsChecked()?"checked":"";
  }

  private String authorsXml= "authors.xml";
  public String getAuthorsXml()
  {
    return authorsXml;
  }
  public void setAuthorsXml(String authorsXml)
  {
    this.authorsXml= authorsXml;
  }

  private String authorsHtml= "authors.html";
  public String getAuthorsHtml()
  {
    return authorsHtml;
  }
  public void setAuthorsHtml(String authorsHtml)
  {
    this.authorsHtml= authorsHtml;
  }

  /**
   * The default carries MKPREFIX so that preview mode has a prefix to replace.
   */
  private String authorsJsp= MKPREFIX+"authors.jsp";
  public String getAuthorsJsp()
  {
    return authorsJsp;
  }
  public void setAuthorsJsp(String authorsJsp)
  {
    this.authorsJsp= authorsJsp;
  }

  // AGENDA
  
  private boolean agendaChecked= false;
  public void setAgendaChecked(boolean agendaChecked)
  {
    this.agendaChecked= agendaChecked;
  }
  public boolean isAgendaChecked()
  {
    return agendaChecked;
  }
  public void setAgendaCheckBoxState(String agendaCheckBoxState)
  {
    setAgendaChecked("checked".equals(agendaCheckBoxState));
  }
  public String getAgendaCheckBoxState()
  {
    return isAgendaChecked()?"checked":"";
  }

  private String agendaXml= "agenda.xml";
  public String getAgendaXml()
  {
    return agendaXml;
  }
  public void setAgendaXml(String agendaXml)
  {
    this.agendaXml= agendaXml;
  }

  private String agendaHtml= "agenda.html";
  public String getAgendaHtml()
  {
    return agendaHtml;
  }
  public void setAgendaHtml(String agendaHtml)
  {
    this.agendaHtml= agendaHtml;
  }

  private String agendaJsp= MKPREFIX+"agenda.jsp";
  public String getAgendaJsp()
  {
    return agendaJsp;
  }
  public void setAgendaJsp(String agendaJsp)
  {
    this.agendaJsp= agendaJsp;
  }

  /**
   * Passed unchanged to the bean's agenda call; the class offers no other way to change it.
   */
  private boolean agendaAbstract= false;

  // TALKS
  
  private boolean talksChecked= false;
  public void setTalksChecked(boolean talksChecked)
  {
    this.talksChecked= talksChecked;
  }
  public boolean isTalksChecked()
  {
    return talksChecked;
  }
  public void setTalksCheckBoxState(String talksCheckBoxState)
  {
    setTalksChecked("checked".equals(talksCheckBoxState));
  }
  public String getTalksCheckBoxState()
  {
    return isTalksChecked()?"checked":"";
  }

  private String talksXml= "talks.xml";
  public String getTalksXml()
  {
    return talksXml;
  }
  public void setTalksXml(String talksXml)
  {
    this.talksXml= talksXml;
  }

  private String talksHtml= "talks.html";
  public String getTalksHtml()
  {
    return talksHtml;
  }
  public void setTalksHtml(String talksHtml)
  {
    this.talksHtml= talksHtml;
  }

  private String talksJsp= MKPREFIX+"talks.jsp";
  public String getTalksJsp()
  {
    return talksJsp;
  }
  public void setTalksJsp(String talksJsp)
  {
    this.talksJsp= talksJsp;
  }

  // OVERVIEW
  
  private boolean overviewChecked= false;
  public void setOverviewChecked(boolean overviewChecked)
  {
    this.overviewChecked= overviewChecked;
  }
  public boolean isOverviewChecked()
  {
    return overviewChecked;
  }
  public void setOverviewCheckBoxState(String overviewCheckBoxState)
  {
    setOverviewChecked("checked".equals(overviewCheckBoxState));
  }
  public String getOverviewCheckBoxState()
  {
    return isOverviewChecked()?"checked":"";
  }

  private String overviewHtml= "overview.html";
  public String getOverviewHtml()
  {
    return overviewHtml;
  }
  public void setOverviewHtml(String overviewHtml)
  {
    this.overviewHtml= overviewHtml;
  }

  private String overviewJsp= MKPREFIX+"overview.jsp";
  public String getOverviewJsp()
  {
    return overviewJsp;
  }
  public void setOverviewJsp(String overviewJsp)
  {
    this.overviewJsp= overviewJsp;
  }

  // NETSCAPE OVERVIEW
  
  private boolean nsviewChecked= false;
  public void setNsviewChecked(boolean nsviewChecked)
  {
    this.nsviewChecked= nsviewChecked;
  }
  public boolean isNsviewChecked()
  {
    return nsviewChecked;
  }
  public void setNsviewCheckBoxState(String nsviewCheckBoxState)
  {
    setNsviewChecked("checked".equals(nsviewCheckBoxState));
  }
  public String getNsviewCheckBoxState()
  {
    return isNsviewChecked()?"checked":"";
  }

  /**
   * Note the name differs from the property: the default file is nsoverview.html.
   */
  private String nsviewHtml= "nsoverview.html";
  public String getNsviewHtml()
  {
    return nsviewHtml;
  }
  public void setNsviewHtml(String nsviewHtml)
  {
    this.nsviewHtml= nsviewHtml;
  }

  private String nsviewJsp= MKPREFIX+"nsoverview.jsp";
  public String getNsviewJsp()
  {
    return nsviewJsp;
  }
  public void setNsviewJsp(String nsviewJsp)
  {
    this.nsviewJsp= nsviewJsp;
  }

  // print

  private boolean xprintChecked= false;
  /**
   * Controls the XML step that updateXPrint performs before the print and overview HTML steps in
   * updateAll.
   */
  public void setXprintChecked(boolean xprintChecked)
  {
    this.xprintChecked= xprintChecked;
  }
  public boolean isXprintChecked()
  {
    return xprintChecked;
  }
  public void setXprintCheckBoxState(String xprintCheckBoxState)
  {
    setXprintChecked("checked".equals(xprintCheckBoxState));
  }
  public String getXprintCheckBoxState()
  {
    return isXprintChecked()?"checked":"";
  }

  private boolean printChecked= false;
  public void setPrintChecked(boolean printChecked)
  {
    this.printChecked= printChecked;
  }
  public boolean isPrintChecked()
  {
    return printChecked;
  }
  public void setPrintCheckBoxState(String printCheckBoxState)
  {
    setPrintChecked("checked".equals(printCheckBoxState));
  }
  public String getPrintCheckBoxState()
  {
    return isPrintChecked()?"checked":"";
  }

  private String printXml= "print.xml";
  public String getPrintXml()
  {
    return printXml;
  }
  public void setPrintXml(String printXml)
  {
    this.printXml= printXml;
  }

  private String printHtml= "print.html";
  public String getPrintHtml()
  {
    return printHtml;
  }
  public void setPrintHtml(String printHtml)
  {
    this.printHtml= printHtml;
  }

  private String printJsp= MKPREFIX+"print.jsp";
  public String getPrintJsp()
  {
    return printJsp;
  }
  public void setPrintJsp(String printJsp)
  {
    this.printJsp= printJsp;
  }

  // ARCHIVE
  
  private boolean archiveChecked= false;
  public void setArchiveChecked(boolean archiveChecked)
  {
    this.archiveChecked= archiveChecked;
  }
  public boolean isArchiveChecked()
  {
    return archiveChecked;
  }
  public void setArchiveCheckBoxState(String archiveCheckBoxState)
  {
    setArchiveChecked("checked".equals(archiveCheckBoxState));
  }
  public String getArchiveCheckBoxState()
  {
    return isArchiveChecked()?"checked":"";
  }

  /**
   * The file is a zip despite the property name, built by JarUtils into the store directory.
   */
  private String archiveJar= "published-program.zip";
  public String getArchiveJar()
  {
    return archiveJar;
  }
  public void setArchiveJar(String archiveJar)
  {
    this.archiveJar= archiveJar;
  }

  // OTHER
  
  private boolean previewChecked= false;
  public void setPreviewChecked(boolean previewChecked)
  {
    this.previewChecked= previewChecked;
  }
  public boolean isPreviewChecked()
  {
    return previewChecked;
  }
  public void setPreviewCheckBoxState(String previewCheckBoxState)
  {
    setPreviewChecked("checked".equals(previewCheckBoxState));
  }
  public String getPreviewCheckBoxState()
  {
    return isPreviewChecked()?"checked":"";
  }

  public void setWebsitePath(String websitePath)
  {
    this.websitePath= websitePath;
  }
  public String getWebsitePath()
  {
    return websitePath;
  }
 
  /**
   * Three semicolon-separated URLs; each is trimmed to its directory, and the first becomes the
   * host part of the base URL.
   */
  private String websitePath=
      "http://www.conference.example/index.html;"+
      "http://www.conference-mirror.example/;"+
      "http://conference.example/";

  /**
   * Trims to the directory, e.g. "a/b/index.html" becomes "a/b/". A value with no slash is kept
   * whole, so it is then joined to file names with no separator.
   */
  public void setInstallPath(String installPath)
  {
    this.installPath= cutAfterLast(installPath,'/');
  }
  public String getInstallPath()
  {
    return installPath;
  }
  private String installPath= "node00/de/Conf/publish/";

  public void setPreviewInstallPath(String previewInstallPath)
  {
    this.previewInstallPath= cutAfterLast(previewInstallPath,'/');
  }
  public String getPreviewInstallPath()
  {
    return previewInstallPath;
  }
  private String previewInstallPath= "livingtalks/publish/";

  /**
   * Trims with the platform separator, unlike the URL paths, which use '/'. The default "." plus
   * separator writes into the working directory.
   */
  public void setStorePath(String storePath)
  {
    this.storePath= cutAfterLast(storePath,
      File.separatorChar);
  }
  public String getStorePath()
  {
    return storePath;
  }
  private String storePath= "."+File.separator;

  /**
   * Should be an absolute URL directory, because JSP names and the query are appended to it before
   * new URL parses the result.
   */
  public void setRequestPath(String requestPath)
  {
    this.requestPath= cutAfterLast(requestPath,'/');
  }
  public String getRequestPath()
  {
    return requestPath;
  }
  private String requestPath= "";

  // DISPLAY TUNING
  public void setStyleCutlen(String styleCutlen)
  {
    this.styleCutlen= styleCutlen;
  }
  public String getStyleCutlen()
  {
    return styleCutlen;
  }
  private String styleCutlen= "";

  public void setStylePagenumber(String stylePagenumber)
  {
    this.stylePagenumber= stylePagenumber;
  }
  public String getStylePagenumber()
  {
    return stylePagenumber;
  }
  private String stylePagenumber= "";

  public void setStyleHourh(String styleHourh)
  {
    this.styleHourh= styleHourh;
  }
  public String getStyleHourh()
  {
    return styleHourh;
  }
  /**
   * Style values are kept as raw strings; nothing here parses them or checks their range.
   */
  private String styleHourh= "160";

  public void setStyleCw(String styleCw)
  {
    this.styleCw= styleCw;
  }
  public String getStyleCw()
  {
    return styleCw;
  }
  private String styleCw= "180";

  /**
   * The three style flags follow the same checkbox conventions as the section flags, and init
   * clears them too.
   */
  private boolean styleDraftsChecked= false;
  public void setStyleDraftsChecked(boolean styleDraftsChecked)
  {
    this.styleDraftsChecked= styleDraftsChecked;
  }
  public boolean isStyleDraftsChecked()
  {
    return styleDraftsChecked;
  }
  public void setStyleDraftsCheckBoxState(String styleDraftsCheckBoxState)
  {
    setStyleDraftsChecked("checked".equals(styleDraftsCheckBoxState));
  }
  public String getStyleDraftsCheckBoxState()
  {
    return isStyleDraftsChecked()?"checked":"";
  }

  private boolean styleSessautChecked= false;
  public void setStyleSessautChecked(boolean styleSessautChecked)
  {
    this.styleSessautChecked= styleSessautChecked;
  }
  public boolean isStyleSessautChecked()
  {
    return styleSessautChecked;
  }
  public void setStyleSessautCheckBoxState(String styleSessautCheckBoxState)
  {
    setStyleSessautChecked("checked".equals(styleSessautCheckBoxState));
  }
  public String getStyleSessautCheckBoxState()
  {
    return isStyleSessautChecked()?"checked":"";
  }

  private boolean styleDoublepageChecked= false;
  public void setStyleDoublepageChecked(boolean styleDoublepageChecked)
  {
    this.styleDoublepageChecked= styleDoublepageChecked;
  }
  public boolean isStyleDoublepageChecked()
  {
    return styleDoublepageChecked;
  }
  public void setStyleDoublepageCheckBoxState(String styleDoublepageCheckBoxState)
  {
    setStyleDoublepageChecked("checked".equals(styleDoublepageCheckBoxState));
  }
  public String getStyleDoublepageCheckBoxState()
  {
    return isStyleDoublepageChecked()?"checked":"";
  }

}
