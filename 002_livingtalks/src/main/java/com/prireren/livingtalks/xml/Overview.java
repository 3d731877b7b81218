/*
 * Writes the conference overview as XML: one page element per distinct track page number, each
 * with its columns, raster bounds and a Tablemap grid of the page. printPages drives the run and
 * calls printColumns for each page. That method in turn passes one-element arrays to printTracks,
 * which uses them to report the raster range, widest column and titles back to the caller. The
 * same Tablemap instance for the page is handed down so the tracks can be placed in it before
 * printPages prints it.
 */
package com.prireren.livingtalks.xml;

import com.prireren.flabes.util.ArraysUtils;
import com.prireren.flabes.util.Indenter;

import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.ejb.FinderException;

public class Overview extends XMLOutput {

  /**
   * Row height of one table cell in raster units; Tablemap divides the page's raster length by it
   * to get the row count.
   */
  public static final int CELLRASTER = 5;

  public Overview(String fromSpec, String[] contextSpecs) {
    super(fromSpec, contextSpecs);
  }
  public void print(PrintWriter out, Indenter indenter) throws Exception {
    if (isPrintHeader()) out.println("<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?>");
    out.println(indenter+"<overview>");
    printPages(out, indenter);
    out.println("</overview>");
  }
  private void printPages(PrintWriter out, Indenter indenter) throws RemoteException, MalformedURLException, FinderException {
    Collection allTrackModels = mgr.getTrackShortmodelsAll();
    // The TreeSet removes duplicate page numbers and sorts them in ascending order, so each page
    // is written once and in order.
    SortedSet pageNumbers = new TreeSet(ArraysUtils.extract(allTrackModels, "getPage"));
    if (! pageNumbers.isEmpty()) {
      out.println(indenter.incLevel()+"<pages>");
      indenter.incLevel();
      for (Iterator p = pageNumbers.iterator(); p.hasNext(); ) {
        int pageNumber = ((Integer)p.next()).intValue();
        Tablemap tablemap = new Tablemap(pageNumber);
        out.println(indenter+"<page>");
        out.println(indenter.incLevel()+"<number>"+pageNumber+"</number>");
        // Sentinel starting values: any track reported by printTracks lowers the start and raises
        // the end.
        int pageRasterStart[] = { Integer.MAX_VALUE };
        int pageRasterEnd[] = { Integer.MIN_VALUE };
        int maxCol[] = { 0 };
        printColumns(out, indenter, pageNumber, pageRasterStart, pageRasterEnd, maxCol, tablemap);
        // A page whose tracks report no raster gets start 0 and length 0 instead of the sentinels,
        // which then gives a Tablemap with no rows.
        if (Integer.MAX_VALUE == pageRasterStart[0]) pageRasterStart[0] = 0;
        if (Integer.MIN_VALUE == pageRasterEnd[0]) pageRasterEnd[0] = 0;
        out.println(indenter+"<rasterStart>"+pageRasterStart[0]+"</rasterStart>");
        out.println(indenter+"<rasterLength>"+(pageRasterEnd[0]-pageRasterStart[0])+"</rasterLength>");
        out.println(indenter+"<maxColumn>"+maxCol[0]+"</maxColumn>");
        // Columns are numbered from 1 with a raster of 1, so the grid has maxCol columns; rows are
        // CELLRASTER units tall, for example raster 60 to 120 gives 60/5 = 12 rows.
        tablemap.print(out, indenter, "blockKey", 1, 1, maxCol[0], CELLRASTER, pageRasterStart[0], pageRasterEnd[0]-pageRasterStart[0]);
        out.println(indenter.decLevel()+"</page>");
      }
      out.println(indenter.decLevel()+"</pages>");
      indenter.decLevel();
    }
  }
  // prints the columns of a page; raster bounds, max column and titles are passed back through the array arguments
  private void printColumns(PrintWriter out, Indenter indenter, int pageNumber, int[] pageRasterStartRef, int[] pageRasterEndRef, int[] maxCol, Tablemap tablemap) throws RemoteException, MalformedURLException, FinderException {
    Collection pageTrackKeys = mgr.getTrackKeysByPage(pageNumber);
    SortedSet columnNumbers = new TreeSet();
    for (Iterator i = pageTrackKeys.iterator(); i.hasNext(); ) {
      // Collecting columns into a TreeSet yields each column of the page once, in ascending order,
      // even when several tracks share it.
      columnNumbers.add(new Integer(mgr.getTrackShortmodel((String)i.next()).getTrackCol()));
    }
    if (! columnNumbers.isEmpty()) {
      out.println(indenter+"<columns>");
      indenter.incLevel();
      for (Iterator c = columnNumbers.iterator(); c.hasNext(); ) {
        out.println(indenter+"<column>");
        int columnNumber = ((Integer)c.next()).intValue();
        out.println(indenter.incLevel()+"<number>"+columnNumber+"</number>");
        Collection trackKeys = mgr.getTrackKeysByPageAndTrackCol(pageNumber, columnNumber);
        Collection trackModels = new ArrayList(trackKeys.size());
        for (Iterator i = trackKeys.iterator(); i.hasNext(); ) {
          trackModels.add(mgr.getTrackShortmodel((String)i.next()));
        }
        String[] columnTitle = new String[1];

        // The raster and maxCol arrays are the page-wide ones, so every column widens the same
        // bounds; only columnTitle is fresh for each column.
        printTracks(out, indenter, trackModels, pageRasterStartRef, pageRasterEndRef, columnTitle, maxCol, tablemap);
        // The title is written after the tracks because printTracks is what fills it in; a column
        // with no title gets no title element.
        if (null != columnTitle[0]) out.println(indenter+"<title>"+columnTitle[0]+"</title>");
        out.println(indenter.decLevel()+"</column>");
      }
      out.println(indenter.decLevel()+"</columns>");
    }
  }
}
