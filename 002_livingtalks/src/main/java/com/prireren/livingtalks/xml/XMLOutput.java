/*
 * Base for classes that read conference data through a Manage instance and print it as indented
 * XML. Subclasses implement print, and the write overloads supply the writer and indenter and send
 * any exception to LTUtils.handleException. The helpers nest one into another: printTracks calls
 * appendBlocks, which calls appendTalks, which calls appendAuthors and appendType. Each helper
 * turns model beans into elements with BeanToDOM and adds computed start and stop times and
 * minute-of-day raster values. The three printTalk flags, set by subclass constructors, choose
 * which parts of a talk appear. URL properties are rewritten relative to fromSpec.
 */
package com.prireren.livingtalks.xml;

import com.prireren.flabes.util.DateUtils;
import com.prireren.flabes.util.Indenter;
import com.prireren.flabes.util.LinkedHashMap;
import com.prireren.flabes.util.StringUtils;
import com.prireren.flabes.util.URLUtils;
import com.prireren.flabes.util.beans.BeanToDOM;
import com.prireren.flabes.util.beans.BeanUtils;
import com.prireren.flabes.util.beans.FastBeanInfo;
import com.prireren.flabes.xml.DOMUtils;
import com.prireren.flabes.xml.DOMWriter;
import com.prireren.flabes.xml.DocumentFactory;
import com.prireren.livingtalks.ejb.Manage;
import com.prireren.livingtalks.model.AuthorModel;
import com.prireren.livingtalks.model.BlockModel;
import com.prireren.livingtalks.model.LTUtils;
import com.prireren.livingtalks.model.PitemModel;
import com.prireren.livingtalks.model.SQLTimeEditor;
import com.prireren.livingtalks.model.TalkModel;
import com.prireren.livingtalks.model.TrackModel;
import com.prireren.livingtalks.model.TypeModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.rmi.RemoteException;
import java.sql.Time;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.ejb.FinderException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class XMLOutput {

  //------------------------------------------------------------------------------------------------
  // attributes

  protected Manage mgr;
  /**
   * Base location against which relativeURLSpec rewrites URLs; contextSpecs is passed along with
   * it to URLUtils.
   */
  protected String fromSpec;
  protected String[] contextSpecs;

  /**
   * Not read in this class; subclass print methods check it before emitting the XML declaration.
   */
  private boolean printHeader = true;

  /**
   * Defaults: no abstract, a type element with start and stop times, and no pitem listing for each
   * talk.
   */
  protected boolean printTalkAbstract = false;
  protected boolean printTalkType = true;
  protected boolean printTalkPitem = false;


  /**
   * Only the keys are filled in, and they are passed as the property-name argument of
   * BeanUtils.clone in appendAuthor.
   */
  private static Map authorPropertyNames = new LinkedHashMap();
  static {
    authorPropertyNames.keySet().addAll(
      Arrays.asList(new String[] {"key", "firstName", "lastName", "email", "affiliation", })
    );
  }
  /**
   * Bean info for AuthorModel, built once and shared by all instances for the clone in
   * appendAuthor.
   */
  private static FastBeanInfo authorBI = new FastBeanInfo(AuthorModel.class, true);


  //------------------------------------------------------------------------------------------------
  // constructors

  public XMLOutput() {
    // Without a fromSpec, relativeURLSpec has no base location to pass to URLUtils.
    this(null, null);
  }

  public XMLOutput(String fromSpec, String[] contextSpecs) {

    // Each output object creates its own manager, and every helper below reads its data through
    // it.
    mgr = LTUtils.createManage();

    this.fromSpec = fromSpec;
    this.contextSpecs = contextSpecs;

  }

  //------------------------------------------------------------------------------------------------
  // accessors

  public boolean isPrintHeader() {
    return printHeader;
  }

  public void setPrintHeader(boolean printHeader) {
    this.printHeader = printHeader;
  }

  //------------------------------------------------------------------------------------------------
  // output


  public abstract void print(PrintWriter out, Indenter indenter) throws Exception;

  public void write(Writer out) {
    try {
      // An existing PrintWriter is reused, so the flushes below act on the caller's writer.
      PrintWriter pout = (out instanceof PrintWriter) ? (PrintWriter)out : new PrintWriter(out);
      pout.flush();
      // Each write starts from a new Indenter, so indentation levels never carry over between
      // calls.
      print(pout, new Indenter("", "  "));
      // The final flush is required because write(String) closes the underlying stream and never
      // the PrintWriter, so unflushed text would be lost.
      pout.flush();
    } catch (Exception e) {
      // Failures are handed to the handler and not rethrown, so callers of write get no exception.
      LTUtils.handleException(e, this, "Cannot create XML output", null);
    }
  }


  public void write() {
    // The wrapper is flushed by write(Writer) but never closed, so System.out stays open.
    write(new PrintWriter(System.out));
  }


  public void write(String outSpec) {
    try {
      // A relative spec is written as a local file, and an absolute one through the URL
      // connection's output stream, which the connection must be told to open.
      URLConnection connection = URLUtils.isRelative(outSpec) ? null : new URL(outSpec).openConnection();
      if (connection != null)
        connection.setDoOutput(true);
      OutputStream os = (connection == null)
                        ? (OutputStream)new FileOutputStream(new File(outSpec).getAbsolutePath())
                        : connection.getOutputStream();
      // The stream is closed only after write has flushed the PrintWriter, so buffered text
      // reaches it first. The text is encoded as the XML header declares it.
      write(new PrintWriter(new OutputStreamWriter(os, "ISO-8859-1")));
      // write(Writer) catches its own exceptions, so this close is reached even when printing
      // fails. Only a failure while opening the stream skips it.
      os.close();
    } catch (Exception e) {
      LTUtils.handleException(e, this, "Cannot create XML output", null);
    }
  }

  //------------------------------------------------------------------------------------------------
  // print utilities

  protected void printContainer(PrintWriter out, Indenter indenter, String token) {
    // The token is passed with the manager to DOMContainer, and the single element it builds is
    // printed at the current indent.
    DOMContainer container = new DOMContainer(mgr, token);
    Document doc = DocumentFactory.createDocument();
    Element containerElement = container.toElement(doc);
    new DOMWriter(out, indenter).print(containerElement).println();
  }


  protected void printTracks(
    PrintWriter out, Indenter indenter, Collection trackShortmodels,
    int[] pageRasterStartRef, int[] pageRasterEndRef,
    String[] columnTitleRef, int[] maxColRef
  ) throws MalformedURLException, RemoteException, FinderException {
    // Same as the full overload, with no Tablemap to record block placement.
    printTracks(
      out, indenter, trackShortmodels, pageRasterStartRef, pageRasterEndRef, columnTitleRef, maxColRef,
      null
    );
  }

  /**
   * The array parameters are one-element output slots, and each may be null to skip that result.
   * maxColRef gets the largest trackCol, and columnTitleRef gets the title of the first track with
   * the fewest extra columns. For tracks with extraTrackCols 2, 0 and 0, it takes the first
   * track's title, then the second's, and ignores the tie with the third. The page raster slots
   * are widened in appendBlocks by min and max, so the caller's starting values act as seeds. All
   * tracks are printed as one tracks element, and nothing is printed for an empty collection.
   */
  protected void printTracks(
    PrintWriter out, Indenter indenter, Collection trackShortmodels,
    int[] pageRasterStartRef, int[] pageRasterEndRef,
    String[] columnTitleRef, int[] maxColRef,
    Tablemap tablemap
  ) throws MalformedURLException, RemoteException, FinderException {

    // Starting at MAX_VALUE makes the first track always qualify for the column title.
    int minExtraTrackCols = Integer.MAX_VALUE;

    if (!trackShortmodels.isEmpty()) {
      Document doc = DocumentFactory.createDocument();
      Element tracksElement = doc.createElement("tracks");

      Iterator it = trackShortmodels.iterator();
      while (it.hasNext()) {
        TrackModel trackModel = (TrackModel)it.next();

        if (maxColRef != null)
          maxColRef[0] = Math.max(maxColRef[0], trackModel.getTrackCol());

        if (columnTitleRef != null
            && trackModel.getExtraTrackCols() < minExtraTrackCols) {
          // A track with an empty title still lowers the minimum, but it leaves the earlier title
          // in place.
          if (!StringUtils.isNullOrEmpty(trackModel.getTitle()))
            columnTitleRef[0] = trackModel.getTitle();
          minExtraTrackCols = trackModel.getExtraTrackCols();
        }

        Element trackElement = new BeanToDOM(trackModel, doc, "track").toElement();
        tracksElement.appendChild(trackElement);

        appendBlocks(
          trackElement, trackModel, doc,
          pageRasterStartRef, pageRasterEndRef, tablemap
        );

      }

      new DOMWriter(out, indenter).print(tracksElement).println();

    }
  }


  protected void appendBlocks(
    Element trackElement, TrackModel trackModel, Document doc,
    int[] pageRasterStartRef, int[] pageRasterEndRef
  ) throws MalformedURLException, RemoteException, FinderException {
    appendBlocks(trackElement, trackModel, doc, pageRasterStartRef, pageRasterEndRef, null);
  }

  protected void appendBlocks(
    Element trackElement, TrackModel trackModel, Document doc,
    int[] pageRasterStartRef, int[] pageRasterEndRef,
    Tablemap tablemap
  ) throws MalformedURLException, RemoteException, FinderException {
    // Ordering by start and then by key keeps two pitems with the same start; ordering by start
    // alone would let the TreeSet merge them.
    SortedSet pitemShortmodels = new TreeSet(new Comparator() {
      public int compare(Object lhsO, Object rhsO) {
        PitemModel lhs = (PitemModel)lhsO;
        PitemModel rhs = (PitemModel)rhsO;
        int d = lhs.getStart().compareTo(rhs.getStart());
        if (d == 0)
          d = lhs.getKey().compareTo(rhs.getKey());
        return d;
      }
    });

    Collection pitemKeys = mgr.getPitemKeysByTrackKey(trackModel.getKey());
    Iterator ii = pitemKeys.iterator();
    while (ii.hasNext())
      pitemShortmodels.add(mgr.getPitemShortmodel((String)ii.next()));

    if (!pitemShortmodels.isEmpty()) {
      Element blocksElement = doc.createElement("blocks");
      trackElement.appendChild(blocksElement);

      Iterator pi = pitemShortmodels.iterator();
      while (pi.hasNext()) {
        PitemModel pitemModel = (PitemModel)pi.next();
        // The pitem start is the start of the block's first talk, and appendTalks moves it forward
        // from talk to talk.
        Time nextTalkStart = pitemModel.getStart();

        BlockModel blockModel = mgr.getBlockShortmodel(pitemModel.getBlockKey());
        // A pitem whose block cannot be found is skipped entirely and does not affect the raster
        // values.
        if (blockModel != null) {
          Element blockElement = new BeanToDOM(blockModel, doc, "block").toElement();
          // The author key is dropped because the author is appended as a full element just below.
          DOMUtils.remove(blockElement, "authorKey");

          AuthorModel authorModel =
            mgr.getAuthorShortmodel(blockModel.getAuthorKey());
          appendAuthor(blockElement, authorModel, doc, "author");

          SQLTimeEditor timeFormat = new SQLTimeEditor();

          timeFormat.setValue(pitemModel.getStart());
          DOMUtils.append(blockElement, "startTime", timeFormat.getAsText());

          // The stop time is the start plus the block's duration in minutes; for example, 09:00
          // plus 90 gives 10:30.
          Time stopTime = new Time(
            DateUtils.addMinutes(pitemModel.getStart(), blockModel.getDuration()).getTime()
          );
          timeFormat.setValue(stopTime);

          // Raster values count minutes from midnight, so 09:00 with 90 minutes gives rasterStart
          // 540 and rasterLength 90.
          int rasterStart = DateUtils.getMinuteOfDay(pitemModel.getStart());
          int rasterLength = blockModel.getDuration();

          DOMUtils.append(blockElement, "stopTime", timeFormat.getAsText());
          DOMUtils.append(blockElement, "rasterStart", rasterStart);
          DOMUtils.append(blockElement, "rasterLength", rasterLength);

          blocksElement.appendChild(blockElement);

          appendTalks(blockElement, blockModel.getTalks(), nextTalkStart, doc);

          if (pageRasterStartRef != null) {
            pageRasterStartRef[0] = Math.min(pageRasterStartRef[0], rasterStart);
          }
          if (pageRasterEndRef != null) {
            // Continuing that example, the page end becomes at least 630.
            pageRasterEndRef[0] = Math.max(pageRasterEndRef[0], rasterStart + rasterLength);
          }

          // The block is recorded on the track's page, spanning its own column plus extraTrackCols
          // further columns.
          if (tablemap != null) {
            tablemap.add(
              blockModel.getKey(),
              trackModel.getPage(), trackModel.getTrackCol(), trackModel.getExtraTrackCols() + 1,
              rasterStart, rasterLength
            );
          }

        }
      }
    }
  }


  /**
   * For each talk key, appends a talk element with URLs made relative and authors attached.
   * Depending on the flags, it also adds the abstract, the type with chained times, and every
   * scheduled occurrence. An empty collection adds nothing, not even the talks wrapper.
   */
  protected void appendTalks(
    Element parent, Collection talkKeys, Time nextTalkStart,
    Document doc
  ) throws MalformedURLException, RemoteException, FinderException {

    if (!talkKeys.isEmpty()) {
      Element talksElement = doc.createElement("talks");
      parent.appendChild(talksElement);

      Collection blockModels = null;
      // All blocks are fetched once per call, and only when pitems are printed; they are used only
      // inside the printTalkPitem branch.
      if (printTalkPitem)
        blockModels = mgr.getBlockShortmodelsAll();

      Iterator talkKeyIter = talkKeys.iterator();
      while (talkKeyIter.hasNext()) {
        TalkModel talkModel =
          mgr.getTalkModel((String)talkKeyIter.next());

        if (talkModel != null) {
          // The URLs are rewritten on the fetched model before conversion, so the element carries
          // the relative forms.
          talkModel.setSlidesUrl(relativeURLSpec(talkModel.getSlidesUrl()));
          talkModel.setPaperUrl(relativeURLSpec(talkModel.getPaperUrl()));
          talkModel.setDraftUrl(relativeURLSpec(talkModel.getDraftUrl()));

          if (printTalkAbstract)
            talkModel.setAbstractHtml(LTUtils.preformattedToHTML(talkModel.getAbstractHtml()));

          Element talkElement = new BeanToDOM(talkModel, doc, "talk").toElement();
          // The abstract property is always converted and then removed from the element when
          // abstracts are off.
          if (!printTalkAbstract)
            DOMUtils.remove(talkElement, "abstractHtml");
          talksElement.appendChild(talkElement);

          appendAuthors(talkElement, talkModel, doc);

          // Each talk starts when the previous one stops. For a block at 09:00 with talks of 30
          // and 20 minutes, the times are 09:00–09:30 and then 09:30–09:50.
          if (printTalkType)
            nextTalkStart = appendType(talkElement, talkModel, nextTalkStart, doc);

          // Every block whose talk list contains this talk contributes one pitem element for each
          // of its scheduled pitems. Each pitem element carries the track, the block with its own
          // times, and the talk's start and stop within that run.
          if (printTalkPitem) {
            Element pitemsElement = doc.createElement("pitems");
            talkElement.appendChild(pitemsElement);

            Iterator bi = blockModels.iterator();
            while (bi.hasNext()) {
              BlockModel blockModel = (BlockModel)bi.next();
              if (blockModel.getTalks().contains(talkModel.getKey())) {
                Collection pitemKeys =
                  mgr.getPitemKeysByBlockKey(blockModel.getKey());
                Iterator pi = pitemKeys.iterator();
                while (pi.hasNext()) {
                  PitemModel pitemModel = mgr.getPitemShortmodel((String)pi.next());

                  Element pitemElement = doc.createElement("pitem");
                  pitemsElement.appendChild(pitemElement);

                  TrackModel trackModel =
                    mgr.getTrackShortmodel(pitemModel.getTrackKey());
                  if (trackModel != null) {
                    pitemElement.appendChild(new BeanToDOM(trackModel, doc, "track").toElement());
                  }

                  Element blockElement = new BeanToDOM(blockModel, doc, "block").toElement();
                  pitemElement.appendChild(blockElement);

                  SQLTimeEditor timeFormat = new SQLTimeEditor();

                  timeFormat.setValue(pitemModel.getStart());
                  DOMUtils.append(blockElement, "startTime", timeFormat.getAsText());

                  Time blockStopTime = new Time(DateUtils.addMinutes(
                    pitemModel.getStart(), blockModel.getDuration()
                  ).getTime());
                  timeFormat.setValue(blockStopTime);
                  DOMUtils.append(blockElement, "stopTime", timeFormat.getAsText());

                  int rasterStart = DateUtils.getMinuteOfDay(pitemModel.getStart());
                  int rasterLength = blockModel.getDuration();
                  DOMUtils.append(blockElement, "rasterStart", rasterStart);
                  DOMUtils.append(blockElement, "rasterLength", rasterLength);

                  // the talk starts after all talks preceding it in the block
                  Time talkStart = new Time(pitemModel.getStart().getTime());
                  // The block's list contains the talk, as checked above, so the loop always
                  // reaches the break. A preceding talk whose model is missing adds no time.
                  Iterator ti = blockModel.getTalks().iterator();
                  while (ti.hasNext()) {
                    String talkKey = (String)ti.next();
                    if (talkKey.equals(talkModel.getKey()))
                      break;

                    TalkModel tModel = mgr.getTalkShortmodel(talkKey);
                    if (tModel != null)
                      talkStart =
                        new Time(DateUtils.addMinutes(talkStart, tModel.getDuration()).getTime());
                  }

                  timeFormat.setValue(talkStart);
                  DOMUtils.append(pitemElement, "startTime", timeFormat.getAsText());

                  // For example, if a 09:00 block holds a 30-minute talk before this one, and this
                  // talk runs 20 minutes, the pitem shows 09:30 to 09:50.
                  Time talkStopTime =
                    new Time(DateUtils.addMinutes(talkStart, talkModel.getDuration()).getTime());
                  timeFormat.setValue(talkStopTime);
                  DOMUtils.append(pitemElement, "stopTime", timeFormat.getAsText());
                }
              }
            }
          }
        }

      }
    }
  }


  protected void appendAuthors(Element talkElement, TalkModel talkModel, Document doc)
  throws RemoteException, FinderException {
    // Keys whose author is not found are passed on as null, and appendAuthor skips them.
    Collection authorKeys = talkModel.getAuthors();
    if (!authorKeys.isEmpty()) {
      Element authorsElement = doc.createElement("authors");
      talkElement.appendChild(authorsElement);

      Iterator authorKeyIter = authorKeys.iterator();
      while (authorKeyIter.hasNext()) {
        AuthorModel authorModel =
          mgr.getAuthorShortmodel((String)authorKeyIter.next());
        appendAuthor(authorsElement, authorModel, doc, "author");
      }

    }
  }

  protected void appendAuthor(
    Element parentElement, AuthorModel authorModel, Document doc, String token
  ) {
    if (authorModel != null) {
      // The model is cloned with the property list before conversion, and the clone is what gets
      // converted.
      authorModel = (AuthorModel)BeanUtils.clone(authorModel, authorBI, authorPropertyNames);
      parentElement.appendChild(new BeanToDOM(authorModel, doc, token).toElement());
    }
  }


  /**
   * The type element is added only if the type exists, but the start and stop times are always
   * appended. The returned stop time becomes the next talk's start in appendTalks.
   */
  protected Time appendType(
    Element talkElement, TalkModel talkModel, Time talkStart, Document doc
  ) throws MalformedURLException, RemoteException, FinderException {

    TypeModel typeModel = mgr.getTypeShortmodel(talkModel.getTypeKey());
    if (typeModel != null) {
      typeModel.setIconUrl(relativeURLSpec(typeModel.getIconUrl()));
      typeModel.setTypePageUrl(relativeURLSpec(typeModel.getTypePageUrl()));

      Element typeElement = new BeanToDOM(typeModel, doc, "type").toElement();
      DOMUtils.remove(typeElement, "editorInDutyList");
      talkElement.appendChild(typeElement);
    }

    SQLTimeEditor timeFormat = new SQLTimeEditor();

    timeFormat.setValue(talkStart);
    DOMUtils.append(talkElement, "startTime", timeFormat.getAsText());

    // The stop time is talkStart plus the talk duration; for example, 10:00 with 45 minutes
    // returns 10:45.
    Time nextTalkStart =
      new Time(DateUtils.addMinutes(talkStart, talkModel.getDuration()).getTime());
    timeFormat.setValue(nextTalkStart);
    DOMUtils.append(talkElement, "stopTime", timeFormat.getAsText());

    return nextTalkStart;
  }

  //------------------------------------------------------------------------------------------------
  // uri utilities

  protected String relativeURLSpec(String spec) throws MalformedURLException {
    // Null or empty specs are returned unchanged, so optional URLs need no check by callers.
    return StringUtils.isNullOrEmpty(spec)
           ? spec
           : URLUtils.relativeURLSpec(fromSpec, spec, contextSpecs);
  }

}
