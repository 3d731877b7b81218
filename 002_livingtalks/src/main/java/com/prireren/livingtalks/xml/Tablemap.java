/*
 * Lays keyed rectangles of one page onto a grid and writes it as an XML table using colspan and
 * rowspan the way an HTML table does. Items are collected through add and printed by print, which
 * converts their coordinates into raster cells and rejects items that are too small, off the grid
 * or overlapping. It then merges vertical runs of empty cells and writes a header row of column
 * references followed by one row element per grid row. Items stay in the map across prints until
 * clear is called.
 */
package com.prireren.livingtalks.xml;

import com.prireren.flabes.util.Indenter;
import com.prireren.livingtalks.model.LivingTalksException;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class Tablemap {
    private int page;
    private Collection items;

    /**
     * Holds an entry in the caller's own units; print converts these to cell indices and also
     * writes the raw values back out.
     */
    class Item {
        String key;
        int colStart;
        int colLength;
        int rowStart;
        int rowLength;
        Item(String key, int colStart, int colLength, int rowStart, int rowLength) {
            this.key = key;
            this.colStart = colStart;
            this.colLength = colLength;
            this.rowStart = rowStart;
            this.rowLength = rowLength;
        }
    }
    /**
     * A cell is either the anchor of a span (not covered, with cols and rows giving its size) or
     * covered by an anchor above or to its left; empty means no item sits on it.
     */
    class Cell {
      boolean empty = true;
      boolean covered = false;
      int cols = 1;
      int rows = 1;
      Item item = null;
    }

    public Tablemap(int page) {
        this.page = page;
        this.items = new ArrayList();
    }
    public void add(String key, int page, int colStart, int colLength, int rowStart, int rowLength) {
        // A Tablemap belongs to exactly one page, so an entry for any other page throws an
        // unchecked LivingTalksException instead of being stored.
        if (page != this.page) throw new LivingTalksException("Layout Failure: Tablemap encountered inconsistency: attempt to map entry "+key+" of page "+page+" into page "+this.page, this);
        items.add(new Item(key, colStart, colLength, rowStart, rowLength));
    }
    public void clear() {
        this.items.clear();
    }
    public void print(PrintWriter out, Indenter indenter, String tag, int colRaster, int colStart, int colLength, int rowRaster, int rowStart, int rowLength) {
        // Integer division drops any remainder, for example a row length of 62 with raster 5 gives
        // 12 rows.
        int cols = colLength/colRaster;
        int rows = rowLength/rowRaster;
        // Indexed column first, then row.
        Cell[][] table = new Cell[cols][rows];
        for (int c = 0; c < cols; c++) {
            for (int r = 0; r < rows; r++) {
                table[c][r] = new Cell();
            }
        }
// place the items into the matrix of 1 x 1 table cells
        for (Iterator i = items.iterator(); i.hasNext(); ) {
            Item item = (Item)i.next();
            // Converts to cell indices relative to the grid origin; with rowStart 60 and raster 5,
            // an item from 75 of length 30 lands at row 3 and spans 6 rows.
            int icol = (item.colStart-colStart)/colRaster;
            int icols = (item.colLength)/colRaster;
            int irow = (item.rowStart-rowStart)/rowRaster;
            int irows = (item.rowLength)/rowRaster;
            // A length shorter than one raster step truncates to 0 cells, for example 4 with
            // raster 5, and throws.
            if (1 > icols || 1 > irows) throw new LivingTalksException("Layout Error: Tablemap discovered that entry "+item.key+" is too small to print - ignored!", this);
            // Each of these checks throws an unchecked exception, which ends the whole print call
            // before any output is written.
            if (0 > icol || icol+icols > cols || 0 > irow || irow+irows > rows) throw new LivingTalksException("Layout Error: Tablemap discovered that entry "+item.key+" is off page - ignored!", this);
            boolean empty = true;
            // All target cells are checked before any is marked, so a rejected item leaves the
            // grid as it was.
            for (int ic = icol; ic < (icol+icols); ic++ ) {
                for (int ir = irow; ir < (irow+irows); ir++ ) {
                    empty &= table[ic][ir].empty;
                }
            }
            if (! empty) throw new LivingTalksException("Layout Error: Tablemap discovered that entry "+item.key+" is overlapping another - ignored!", this);

            for (int ic = icol; ic < (icol+icols); ic++ ) {
                for (int ir = irow; ir < (irow+irows); ir++ ) {
                    table[ic][ir].empty = false;
                    table[ic][ir].covered = true;
                }
            }
            // Only the top-left cell of the item carries the span and the item; every other cell
            // of it is covered and will not be printed.
            table[icol][irow].covered = false;
            table[icol][irow].cols = icols;
            table[icol][irow].rows = irows;
            table[icol][irow].item = item;
        }
// merge vertical runs of empty cells into rowspans
        for (int c = 0; c < cols; c++) {
            // Scans each column top to bottom; a run of empty cells ended by a filled cell becomes
            // one anchor cell with a rowspan, for example empty, empty, item gives an anchor at
            // row 0 with rowspan 2.
            boolean was_empty = false;
            int start_r=0;
            for (int r = 0; r < rows; r++) {
                if (!was_empty && table[c][r].empty) {
                    start_r = r;
                    was_empty = true;
                }
                else if (was_empty && !table[c][r].empty) {
                    for (int ir = start_r; ir < r; ir++ ) {
                        table[c][ir].covered = true;
                    }
                    table[c][start_r].covered = false;
                    table[c][start_r].rows = r-start_r;
                    was_empty = false;
                }
                else if (was_empty && r+1 == rows) {
                    for (int ir = start_r; ir < r+1; ir++ ) {
                        table[c][ir].covered = true;
                    }
                    table[c][start_r].covered = false;
                    table[c][start_r].rows = r+1-start_r;
                }
            }
        }
// print table
        out.println(indenter+"<tablemap page=\""+page+"\" ncols=\""+cols+"\" nrows=\""+rows+"\">");

        out.println(indenter.incLevel()+"<thr>");
        indenter.incLevel();
        for (int c = 0; c < cols; c++) {
            out.println(indenter+"<thd col=\""+c+"\">");
            // Maps the column index back to caller units; with colStart 1 and raster 1 the columns
            // read 1, 2, 3 and so on.
            int col = colStart + c*colRaster;
            out.println(indenter.incLevel()+"<col-ref>"+col+"</col-ref>");
            out.println(indenter.decLevel()+"</thd>");
        }
        out.println(indenter.decLevel()+"</thr>");

        for (int r = 0; r < rows; r++) {
            out.println(indenter+"<tr row=\""+r+"\">");
            indenter.incLevel();
            for (int c = 0; c < cols; c++) {
                // Covered cells are skipped, because the anchor above or to the left already spans
                // them.
                if (!table[c][r].covered) {
                    out.print(indenter+"<td col=\""+c+"\"");
                    if (table[c][r].cols != 1)  out.print(" colspan=\""+(table[c][r].cols)+"\"");
                    if (table[c][r].rows != 1)  out.print(" rowspan=\""+(table[c][r].rows)+"\"");
                    // Empty anchor cells are written as self-closing elements with only their
                    // position and span.
                    if (table[c][r].empty) {
                        out.println("/>");
                    }
                    else {
                        out.println(">");
                        indenter.incLevel();
                        if (table[c][r].item != null) {
                            // A null tag falls back to the element name "key"; a null item key is
                            // written as empty text.
                            String key = (null==tag)?"key":tag;
                            out.println(indenter+"<"+key+">"+((null==table[c][r].item.key)?"":table[c][r].item.key)+"</"+key+">");
                            out.println(indenter+"<colStart>"+table[c][r].item.colStart+"</colStart>");
                            out.println(indenter+"<colLength>"+table[c][r].item.colLength+"</colLength>");
                            out.println(indenter+"<rowStart>"+table[c][r].item.rowStart+"</rowStart>");
                            out.println(indenter+"<rowLength>"+table[c][r].item.rowLength+"</rowLength>");
                        }
                        out.println(indenter.decLevel()+"</td>");
                    }
                }
            }
            out.println(indenter.decLevel()+"</tr>");
        }
        out.println(indenter.decLevel()+"</tablemap>");
    }
}
