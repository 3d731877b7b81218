/*
 * Writes an agenda XML document that lists each distinct calendar day with tracks, in ascending
 * order, with a day number and that day's tracks. Dates of all track short models are gathered
 * into a set ordered by year, month and day. For each date, the date's track keys are loaded as
 * models, sorted by page, column and key, and passed to printTracks. The indenter is shared state,
 * and each incLevel here is matched by a decLevel.
 */
package com.prireren.livingtalks.xml;

import com.prireren.flabes.util.DateUtils;
import com.prireren.flabes.util.Indenter;
import com.prireren.livingtalks.model.TrackModel;

import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.rmi.RemoteException;
import java.sql.Date;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.ejb.FinderException;

public class Agenda extends XMLOutput
{
  /**
   * The flag is stored for later output; the two-argument constructor passes false.
   */
  public Agenda(boolean printTalkAbstract,String fromSpec, String[] contextSpecs)
  {
    super(fromSpec, contextSpecs);
  
    this.printTalkAbstract = printTalkAbstract;
  }

  public Agenda(String fromSpec, String[] contextSpecs)
  {
    this(false,fromSpec, contextSpecs);
  }
  
  public void print(PrintWriter out, Indenter indenter) throws Exception
  {
    if (isPrintHeader())
      out.println("<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?>");

    out.println(indenter + "<agenda>");
    printStartDates(out, indenter);
    out.println("</agenda>");
  }

  /**
   * Prints the startDates entry for the agenda.
   */
  private void printStartDates(PrintWriter out, Indenter indenter) throws MalformedURLException, RemoteException, FinderException
  {
    // Compares only year, month and day, so two dates on the same calendar day are equal and the
    // set keeps one of them whatever their time of day.
    SortedSet startDates = new TreeSet(new Comparator()
    {
      public int compare(Object lhsO, Object rhsO)
      {
        Date lhs = (Date)lhsO, rhs = (Date)rhsO;
        int order = new Integer(lhs.getYear()).compareTo(new Integer(rhs.getYear()));
        if (order == 0)
          order = new Integer(lhs.getMonth()).compareTo(new Integer(rhs.getMonth()));
        if (order == 0)
          order = new Integer(lhs.getDate()).compareTo(new Integer(rhs.getDate()));

        return order;
      }
    });

    Collection allTrackModels = mgr.getTrackShortmodelsAll();
    for (Iterator i = allTrackModels.iterator(); i.hasNext(); )
    {
      startDates.add(((TrackModel)i.next()).getDate());
    }
      
    if (!startDates.isEmpty())
    {
      // Because the set is ordered, its first element is the earliest date, which is the base for
      // every day number.
      java.sql.Date firstDate = (java.sql.Date)startDates.iterator().next();
    
      out.println(indenter.incLevel() + "<startDates>");
      indenter.incLevel();

      for (Iterator s = startDates.iterator(); s.hasNext(); )
      {
        out.println(indenter + "<startDate>");
      
        java.sql.Date date = (java.sql.Date)s.next();
        // The day difference from the earliest date is offset by one so the numbering is one-based
        // rather than zero-based.
        out.println(indenter.incLevel() + "<day>" + (DateUtils.dayDifference(firstDate, date) + 1) + "</day>");
      
        // Ties on page and column fall back to the key, so distinct tracks that share a page and
        // column are not dropped by the set as duplicates.
        SortedSet trackModels = new TreeSet(new Comparator()
        {
          public int compare(Object lhsO, Object rhsO)
          {
            TrackModel lhs = (TrackModel)lhsO, rhs = (TrackModel)rhsO;
          
            int order = new Integer(lhs.getPage()).compareTo(new Integer(rhs.getPage()));
            if (order == 0)
              order = new Integer(lhs.getTrackCol()).compareTo(new Integer(rhs.getTrackCol()));
            if (order == 0)
              order = lhs.getKey().compareTo(rhs.getKey());

            return order;
          }
        });

        Collection dateTrackKeys = mgr.getTrackKeysByDate(date);
        
        for (Iterator i = dateTrackKeys.iterator(); i.hasNext(); )
        {
          trackModels.add(mgr.getTrackShortmodel((String)i.next()));
        }
      
        printTracks(out, indenter, trackModels, null, null, null, null);
        // Undoes the incLevel taken for the day line, so the closing tag lines up with the opening
        // startDate tag.
        out.println(indenter.decLevel() + "</startDate>");
      }

      out.println(indenter.decLevel() + "</startDates>");
      // This second decLevel balances the extra incLevel at the start of the list and returns the
      // indenter to its starting level.
      indenter.decLevel();
    }
  }
}
