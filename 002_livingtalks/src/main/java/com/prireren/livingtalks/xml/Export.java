/*
 * Writes a complete save set as XML: a revision, the current time in a stated format, the
 * conference name, and an entities section holding each named container in array order. By default
 * all seven containers listed in allContainerNames are included.
 */
package com.prireren.livingtalks.xml;

import com.prireren.flabes.util.Indenter;
import com.prireren.flabes.xml.DOMWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Export extends XMLOutput
{
  /**
   * Default set and order of containers exported when no list is given.
   */
  public static final String[] allContainerNames = new String[]{"author",
                                                                "type",
                                                                "talk",
                                                                "authorship",
                                                                "block",
                                                                "track",
                                                                "pitem"};
  
  private String conferenceName;
  private String[] containerNames;
  
  public Export()
  {
    // Uses a default conference name when none is given.
    this("Net.ObjectDays 2000");
  }

  public Export(String conferenceName)
  {
    this(conferenceName, allContainerNames);
  }
  
  public Export(String conferenceName, String[] containerNames)
  {
    this.conferenceName = conferenceName;
    this.containerNames = containerNames;
  }
  
  public void write(PrintStream out)
  {
    // encoded as the XML header declares it
    write(new OutputStreamWriter(out, Charset.forName("ISO-8859-1")));
  }
  
  public void print(PrintWriter out, Indenter indenter) throws IOException
  {
    if (isPrintHeader())
      out.println("<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?>");
    out.println("<livingTalks-saveSet>");
    indenter.incLevel();

    out.println(indenter + "<revision>" + DOMContainer.REVISION + "</revision>");
    
    String pattern = "dd.MM.yyyy HH:mm:ss";
    // The date element spans three lines: the format pattern and its reference as attributes, then
    // the formatted current time as content.
    out.println(indenter+"<date format=\""+pattern+"\"");

    out.println(indenter + " format-spec-url=\"http://java.sun.com/products/jdk/1.2/docs/api/java/text/SimpleDateFormat.html\"");
      
    out.println(indenter+" >"+ new SimpleDateFormat(pattern).format(new Date())+"</date>");

    // The conference name is escaped because it is free text placed inside element content.
    out.println(indenter + "<conferenceName>" + DOMWriter.escape(conferenceName, false) + "</conferenceName>");
  
    out.println(indenter + "<entities>");
    indenter.incLevel();

    for (int i = 0; i < containerNames.length; i++)
    {
      printContainer(out, indenter, containerNames[i]);
    }
    
    // Each decLevel undoes one of the two incLevel calls, so the entities and root closing tags
    // line up with their opening tags.
    out.println(indenter.decLevel() + "</entities>");
    out.println(indenter.decLevel() + "</livingTalks-saveSet>");
  }  
}
