/*
 * Writes an authors XML document with one element per author, ordered by key, built from the
 * author model and extended with a list of talks. For each author the model's CV is rewritten as
 * HTML and its photo URL as a relative URL. The model is then converted with BeanToDOM in a fresh
 * document. The distinct talk keys from the author's authorships each add a key and title entry,
 * and DOMWriter prints the element.
 */
package com.prireren.livingtalks.xml;

import com.prireren.flabes.util.Indenter;
import com.prireren.flabes.util.beans.BeanToDOM;
import com.prireren.flabes.xml.DOMUtils;
import com.prireren.flabes.xml.DOMWriter;
import com.prireren.flabes.xml.DocumentFactory;
import com.prireren.livingtalks.model.AuthorModel;
import com.prireren.livingtalks.model.LTUtils;
import com.prireren.livingtalks.model.TalkModel;

import java.io.PrintWriter;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Authors extends XMLOutput
{
  public Authors(String fromSpec, String[] contextSpecs)
  {
    super(fromSpec, contextSpecs);
  }

  public void print(PrintWriter out, Indenter indenter) throws Exception
  {
    if (isPrintHeader())
      out.println("<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?>");

    out.println(indenter + "<authors>");

    // sort authors by key
    SortedSet authorModels = new TreeSet(new Comparator()
    {
      // Authors with equal keys compare as equal, so only one of them is kept.
      public int compare(Object lhsO, Object rhsO)
      {
        return ((AuthorModel)lhsO).getKey().compareTo(((AuthorModel)rhsO).getKey());
      }
    });

    Collection authorKeys = mgr.getAuthorKeysAll();

    for (Iterator i = authorKeys.iterator(); i.hasNext(); )
    {
      authorModels.add(mgr.getAuthorModel((String)i.next()));
    }

    if (!authorModels.isEmpty())
    {
      indenter.incLevel();

      for (Iterator am = authorModels.iterator(); am.hasNext(); )
      {
        AuthorModel authorModel = (AuthorModel)am.next();

        // prepare some model entries for output
        authorModel.setCvHtml(LTUtils.preformattedToHTML(authorModel.getCvHtml()));
        // The model is changed in place before conversion, so these rewritten values are the ones
        // that appear in the output.
        authorModel.setPhotoUrl(relativeURLSpec(authorModel.getPhotoUrl()));

        Document doc = DocumentFactory.createDocument();
        Element authorElement = new BeanToDOM(authorModel, doc, "author").toElement();

        // add element for list of talks
        Collection authorshipKeys =
          mgr.getAuthorshipKeysByAuthorKey(authorModel.getKey());
        // A sorted set of keys, so a talk reached through several authorships is listed once, in
        // key order.
        SortedSet talkKeys = new TreeSet();
        
        for (Iterator i = authorshipKeys.iterator(); i.hasNext(); )
        {
          talkKeys.add(mgr.getAuthorshipShortmodel((String)i.next()).getTalkKey());
        }

        // An author without authorships gets no talks element at all.
        if (!talkKeys.isEmpty())
        {
          Element talksElement = doc.createElement("talks");
          authorElement.appendChild(talksElement);
          for (Iterator t = talkKeys.iterator(); t.hasNext(); )
          {
            String talkKey = (String)t.next();
            TalkModel talkModel = mgr.getTalkShortmodel(talkKey);
            // A talk whose short model is not found is skipped rather than written as an empty
            // entry.
            if (talkModel != null)
            {
              Element talkElement = doc.createElement("talk");
              talksElement.appendChild(talkElement);
              DOMUtils.append(talkElement, "key", talkKey);
              DOMUtils.append(talkElement, "title", talkModel.getTitle());
            }
          }
        }

        new DOMWriter(out, indenter).print(authorElement).println();
      }

      indenter.decLevel();
    }

    out.println(indenter + "</authors>");
  }
}
