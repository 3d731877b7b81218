/*
 * Writes every talk type as XML, ordered by type key, with the talks of each type nested inside
 * it. The constructor turns on abstracts and the per-talk listing of scheduled blocks, and turns
 * off the per-talk type element, which would repeat the enclosing type. print reads the types from
 * the inherited manager and rewrites their URLs relative to the output location. It turns each
 * type into a DOM element and fills in its talks through the inherited appendTalks. Each type
 * element is written out as soon as it is built.
 */
package com.prireren.livingtalks.xml;

import com.prireren.flabes.util.Indenter;
import com.prireren.flabes.util.beans.BeanToDOM;
import com.prireren.flabes.xml.DOMUtils;
import com.prireren.flabes.xml.DOMWriter;
import com.prireren.flabes.xml.DocumentFactory;
import com.prireren.livingtalks.model.TypeModel;

import java.io.PrintWriter;
import java.sql.Time;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Prints all talks, grouped by type.
 */
public class Talks extends XMLOutput {

  public Talks(String fromSpec, String[] contextSpecs) {

    super(fromSpec, contextSpecs);

    // These flags are read by the inherited appendTalks, so they must be set before print runs.
    printTalkAbstract = true;
    printTalkType = false;
    printTalkPitem = true;

  }

  public void print(PrintWriter out, Indenter indenter) throws Exception {
    if (isPrintHeader())
      out.println("<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?>");
    out.println(indenter + "<talks>");

    // A TreeSet with a key comparator orders types by key; two types with equal keys would
    // collapse into one entry.
    SortedSet typeModels = new TreeSet(new Comparator() {
      public int compare(Object lhsO, Object rhsO) {
        return ((TypeModel)lhsO).getKey().compareTo(((TypeModel)rhsO).getKey());
      }
    });
    typeModels.addAll(mgr.getTypeShortmodelsAll());
    if (!typeModels.isEmpty()) {
      // The first incLevel indents the types tag, and the second indents the type elements nested
      // under it.
      out.println(indenter.incLevel() + "<types>");
      indenter.incLevel();

      Iterator i = typeModels.iterator();
      while (i.hasNext()) {
        TypeModel typeModel = (TypeModel)i.next();
        typeModel.setIconUrl(relativeURLSpec(typeModel.getIconUrl()));
        typeModel.setTypePageUrl(relativeURLSpec(typeModel.getTypePageUrl()));

        Document doc = DocumentFactory.createDocument();
        Element typeElement = new BeanToDOM(typeModel, doc, "type").toElement();
        DOMUtils.remove(typeElement, "editorInDutyList");

        // Copying the keys into a TreeSet orders the talks by key and drops duplicates.
        Collection talkKeys =
          new TreeSet(mgr.getTalkKeysByTypeKey(typeModel.getKey()));
        // A zero start time is passed because appendTalks uses the start only when printTalkType
        // is set, and this constructor clears it.
        appendTalks(typeElement, talkKeys, new Time(0), doc);

        new DOMWriter(out, indenter).print(typeElement).println();
      }

      // The two decLevel calls undo the two incLevel calls, so the closing talks tag lines up with
      // the opening one.
      out.println(indenter.decLevel() + "</types>");
      indenter.decLevel();
    }

    out.println(indenter + "</talks>");
  }

}
