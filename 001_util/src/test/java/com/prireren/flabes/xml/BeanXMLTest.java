/*
 * Converts small beans to DOM elements with BeanToDOM, writes them out with DOMWriter, and parses
 * the text back into beans with DOMToBean. The expected text shows which properties are written
 * and in what order, which become attributes, and how markup and non-ASCII characters are escaped.
 * A separate test covers the DOMUtils helpers and ElementListIterator on a parsed document.
 */
package com.prireren.flabes.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prireren.flabes.util.Indenter;
import com.prireren.flabes.util.beans.BeanToDOM;
import com.prireren.flabes.util.beans.DOMToBean;

import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * A bean to XML and back, as the backup and import take the models: BeanToDOM, DOMWriter,
 * DOMParserFactory, DOMToBean.
 */
public class BeanXMLTest
{
    /**
     * A plain bean whose XMLTagProperties fixes the child elements written, and their order.
     */
    public static class Entry
    {
        private String title;
        private int minutes;
        private String note;

        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public int getMinutes() { return minutes; }
        public void setMinutes(int minutes) { this.minutes = minutes; }
        public String getNote() { return note; }
        public void setNote(String note) { this.note = note; }

        /** the properties written, and their order */
        public List XMLTagProperties() { return Arrays.asList(new String[] { "title", "minutes", "note" }); }
    }

    /**
     * Refers back to its Owner, which makes the object graph a cycle.
     */
    public static class Item
    {
        private Owner owner;
        private String name;

        public Owner getOwner() { return owner; }
        public void setOwner(Owner owner) { this.owner = owner; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
    }

    /** an owner of items that point back to it; its name is an attribute */
    public static class Owner
    {
        /**
         * Keeps this value when the element being read has no name attribute.
         */
        private String name = "unnamed";
        private String[] keys;
        private Item[] items;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String[] getKeys() { return keys; }
        public void setKeys(String[] keys) { this.keys = keys; }
        /**
         * Indexed accessors alongside the array ones, giving keys and items the form of indexed
         * bean properties.
         */
        public String getKeys(int i) { return keys[i]; }
        public void setKeys(int i, String key) { keys[i] = key; }
        public Item[] getItems() { return items; }
        public void setItems(Item[] items) { this.items = items; }
        public Item getItems(int i) { return items[i]; }
        public void setItems(int i, Item item) { items[i] = item; }

        /**
         * Lists name as a property written as an attribute of the owner element rather than as a
         * child element.
         */
        public List XMLAttributeProperties() { return Arrays.asList(new String[] { "name" }); }
    }

    @Test
    public void anItemPointingBackToItsOwnerIsWrittenOnce() throws Exception
    {
        Owner owner = new Owner();
        owner.setItems(new Item[] { new Item(), new Item() });
        for (int i = 0; i < 2; i++)
        {
            owner.getItems(i).setName("i" + i);
            owner.getItems(i).setOwner(owner);
        }
        // Each item points back to owner, yet the expected text holds each item once with only its
        // name, and no nested owner.
        Element element = new BeanToDOM(owner, DocumentFactory.createDocument(), "owner").toElement();
        StringWriter text = new StringWriter();
        // With an empty indent, removing the line breaks leaves the whole element on one line for
        // an exact comparison.
        new DOMWriter(new PrintWriter(text), new Indenter("")).print(element);
        assertEquals("<owner name=\"unnamed\"><items><item><name>i0</name></item><item><name>i1</name></item></items></owner>",
            text.toString().replaceAll("\n", ""));
    }

    @Test
    public void repeatedEmptyAndUnknownChildrenAreReadAsTheyStand() throws Exception
    {
        // Parsed without validation, since the text has no DTD.
        Document doc = DOMParserFactory.createDOMParser().parse(new InputSource(new StringReader(
            "<owner><key>a</key><key>b</key><other>x</other><key/></owner>")), false);
        Owner back = new Owner();
        new DOMToBean(back, doc.getDocumentElement());
        // The repeated key elements fill the keys array in document order, the unknown other
        // element is passed over, and the empty key element reads as an empty string.
        assertEquals(Arrays.asList(new String[] { "a", "b", "" }), Arrays.asList(back.getKeys()));
        // no attribute: the name stays
        assertEquals("unnamed", back.getName());
    }

    @Test
    public void aBeanKeepsItsValuesThroughXML() throws Exception
    {
        Entry entry = new Entry();
        entry.setTitle("Gr\u00fc\u00dfe <&> \"quoted\"");
        entry.setMinutes(45);
        Document doc = DocumentFactory.createDocument();
        Element element = new BeanToDOM(entry, doc, "entry").toElement();
        // The ampersand in this attribute value must come out as &amp; in the written text.
        element.setAttribute("name", "a&b");

        StringWriter text = new StringWriter();
        // Printing the element twice shows that it ends without a line break, so println is what
        // separates the copies.
        new DOMWriter(new PrintWriter(text), new Indenter("  ")).print(element).println().print(element);
        String xml = text.toString();
        // a null value is left out
        assertTrue(xml, xml.startsWith("<entry name=\"a&amp;b\">\n  <title>Gr&#252;&#223;e &lt;&amp;&gt; \"quoted\"</title>\n"
            + "  <minutes>45</minutes>\n</entry>\n<entry name"));

        // Only the first copy is parsed, because the cut at the last "<entry" leaves a single root
        // element.
        Document parsed = DOMParserFactory.createDOMParser()
            .parse(new InputSource(new StringReader(xml.substring(0, xml.lastIndexOf("<entry")))), false);
        Entry back = new Entry();
        new DOMToBean(back, parsed.getDocumentElement());
        assertEquals(entry.getTitle(), back.getTitle());
        assertEquals(45, back.getMinutes());
        // The note was never set, so it was not written, and reading the element back leaves it
        // null.
        assertNull(back.getNote());
    }

    @Test
    public void childElementsAreFoundRemovedAndAppended() throws Exception
    {
        // The leading space and the comment are child nodes that ElementListIterator skips.
        Document doc = DOMParserFactory.createDOMParser().parse(new InputSource(new StringReader(
            "<block> <title>T</title><!-- c --><authorKey>a</authorKey><authorKey>b</authorKey></block>")), false);
        Element block = doc.getDocumentElement();
        // Both authorKey elements go; DOMUtils.remove collects them before removing any, so the
        // iteration is not disturbed.
        DOMUtils.remove(block, "authorKey");
        DOMUtils.append(block, "rasterStart", 570);
        ElementListIterator i = new ElementListIterator(block);
        assertEquals("title", ((Element) i.next()).getTagName());
        // The int 570 is stored as the text "570".
        assertEquals("570", ((Element) i.next()).getTextContent());
        assertTrue(!i.hasNext());
        // The nested class name contains a '$'; turning it into '.' lets the part after the last
        // dot be the plain name.
        assertEquals("Entry", DOMUtils.beanShortTagName(Entry.class.getName().replace('$', '.')));
    }
}
