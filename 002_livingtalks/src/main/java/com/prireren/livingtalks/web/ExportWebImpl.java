/*
 * Runs a full XML backup through the Publish EJB into a file under a store directory, and can
 * report progress as HTML to a Writer. processRequest acts only on "backup": it builds the target
 * file from the store path and the export name, checks with isInStore that it lies inside the
 * store, then calls exportToFile, which wraps write(String). The export name defaults to one built
 * from the time and the current user, and getSources lists the store's files as a menu.
 */
package com.prireren.livingtalks.web;

import com.prireren.livingtalks.ejb.Publish;
import com.prireren.livingtalks.ejb.PublishHome;
import com.prireren.livingtalks.model.LTUtils;
import com.prireren.livingtalks.model.LivingTalksException;
import com.prireren.livingtalks.xml.Export;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ExportWebImpl
{
    /**
     * One PublishHome for the class, looked up at class load; each instance creates its own
     * Publish on its first write.
     */
    private static PublishHome home= LTUtils.getPublishHome();
    private Publish publish= null;
    private String user= "unknown";
    public void init()
    {
        user= "unknown";
    } // init
//
    public void processRequest(String cmd, Writer out, String currentUser)
    {
        user= currentUser;
        if (cmd == null)    cmd= "";
        // "clear" is accepted and does nothing here.
        if (cmd.equals("clear"))    ;
        if (cmd.equals("backup"))
        {
            // The store path is expected to end in a separator, so the export name plus ".xml" is
            // appended directly.
            File file= new File(getStorePath()+getExportName()+".xml");
            if (! isInStore(file))
            {
                throw new LivingTalksException
                (
                    "Given export name ("+
                    WebMenu.escapeHtml(getExportName())+
                    ") does not denote a file in the store directory!", this
                );
            }
            exportToFile(file, out);
        }
    } // processRequest
//
    private boolean isInStore(File file)
    {
        try
        {
            String base= new File(getStorePath()).getCanonicalPath();
            // The trailing separator stops a sibling such as store2 from passing a prefix test
            // against store; canonical paths resolve ".." first, and an IOException counts as
            // outside.
            if (! base.endsWith(File.separator))    base+= File.separator;
            return file.getCanonicalPath().startsWith(base);
        }
        catch (IOException ioe)
        {
            return false;
        }
    } // isInStore
//
    public void write(String filename)
    {
        try
        {
            if (publish == null)
            {
                publish= home.create();
            }
            publish.exportXML(filename);
        }
        catch (Exception ex)
        {
            LTUtils.handleException(ex, this, null, null);
        }
    } // write
//
    public void write(Writer out)
    {
        // Writes the XML straight to the given writer with the header off, without the Publish
        // bean.
        Export exp= new Export();
        exp.setPrintHeader(false);
        exp.write(out);
    } // write
//
    public void exportToFile(File file, Writer out)
    {
        PrintWriter pout= null;
        try
        {
            try
            {
            if (out != null)
            {
                // Reuses the writer if it already is a PrintWriter; each message is flushed so the
                // page shows progress before the export runs.
                pout= (out instanceof PrintWriter)?(PrintWriter)out:new PrintWriter(out);
                pout.println("<p class=\"psmallNormal\"><b>[making backup ...</b><br>");
                pout.println("to <b>"+WebMenu.escapeHtml(file.getName())+"</b><br>");
                pout.println("please, stand by</p>");
                pout.flush();
            }
            write(file.getAbsolutePath());
            if (pout != null)
            {
                pout.println("<p class=\"psmallNormal\"><b>... backup complete]</b></p>");
                pout.flush();
            }
            }
            catch (Exception ex)
            {
                // A LivingTalksException leaving this handler is caught by the outer block below.
                LTUtils.handleException(ex, this, null, null);
            }
        }
        catch (LivingTalksException le)
        {
            // With a page writer the failure is printed as HTML; without one it is rethrown to the
            // caller.
            if (pout != null)
            {
            pout.println("<hr><hr><hr><h1 style=\"color: #770000\">ERROR: Backup failed!</h1>");
            pout.println("<hr><hr><hr><h2 style=\"color: #770000\">"+le.getTitle()+"</h2>"+
             "<p class=\"psmallNormal\">Details follow:</p><pre>");
            pout.println(le.getDetails());
            pout.println("</pre>");
            }
            else
            {
                throw le;
            }
        }
    } // exportToFile
//
    public WebMenu getSources()
    {
        // Drops the last character of the store path, its trailing separator, so the default "."
        // plus separator becomes ".".
        File dir= new File(getStorePath().substring(0, getStorePath().length()-1));
         
        if (! dir.isDirectory())
        {
            throw new LivingTalksException
            (
                "Given path ("+
                dir.getAbsolutePath()+
                ") is no directory!", this
            );
        }
        File[] files= dir.listFiles();
        WebMenu sources= new WebMenu();
        for (int i= 0; i < files.length; ++i)
        {
            String file= files[i].getName();
            String name= PublishWebImpl.cutAfterLast(file, '.');
            // Drops the last character of what cutAfterLast returns; the menu entry pairs the full
            // file name with this shortened name.
            name= name.substring(0, name.length()-1);
            sources.add(file, name);
        }
        return sources;
    } // getSources
//
    public String mkExportName()
    {
        SimpleDateFormat formatter= new SimpleDateFormat("yyyy-MM-dd__HHmmss");
        // Uses local time to the second and the user from processRequest, "unknown" until one is
        // passed.
        return "LTFullBackup__"+formatter.format(new Date())+"__"+user;
    } // mkExportName
//
    private String exportName= "";
    public String getExportName()
    {
        // While no name is set, each call builds a new one, so its time part can change between
        // calls.
        return
          (exportName != null)
          &&
          !exportName.equals("")
          ?
          exportName
          :
          mkExportName();
    } // getExportName
    public void setExportName(String exportName)    { this. exportName= exportName; } 
//
    public void setStorePath(String storePath)    { this. storePath= PublishWebImpl.cutAfterLast(storePath, File.separatorChar); } 
    public String getStorePath()
    {
        return storePath;
    } // getStorePath
    private String storePath= "."+File.separator;
//
    public void setRequestPath(String requestPath)    { this. requestPath= PublishWebImpl.cutAfterLast(requestPath, '/');} 
    public String getRequestPath()
    {
        return requestPath;
    } // getRequestPath
    private String requestPath= "";
}
