/*
 * Fills a bean's properties from a DOM element, recursing into child elements for nested beans. A
 * DOMable bean reads the element itself. Otherwise, attributes are converted by property editors
 * and set first, and then child elements are matched to properties by tag name. A child holding
 * one text node is converted by its property's editor, and a child of an indexed property adds one
 * value to a list kept for that property. Any other child becomes a new bean of the property type,
 * filled by a nested DOMToBean. The collected lists are turned into arrays and set only after
 * every child has been seen.
 */
package com.prireren.flabes.util.beans;

import com.prireren.flabes.util.LinkedHashMap;
import com.prireren.flabes.util.MethodUtils;
import com.prireren.flabes.util.StringUtils;
import com.prireren.flabes.xml.DOMable;

import java.beans.IndexedPropertyDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Recursively build beans from DOM trees.
 */
public class DOMToBean {
    /**
     * The bean being filled; it stays null when the constructor is given a null bean.
     */
    private Object bean;

    private DOMConverterUtils domConverterUtils;

    /**
     * Looks up descriptors and editors by property name for the tag matching below.
     */
    private FastBeanInfo beanInfo;

    /**
     * Read once when the class loads: tracing to standard error is on only when the system
     * property named by this class's name plus ".debug" is exactly "true".
     */
    private static boolean debug
        = "true"
        .equals(System.getProperty(DOMToBean.class.getName()+".debug"));

    /**
     * All the work happens in the constructor, so callers create an instance only for its effect
     * on the bean. A null bean returns at once, which is also what happens when a nested bean
     * could not be created.
     */
    public DOMToBean(Object bean, Element element) {
        if (null == bean) {
            return;
        }

        this.bean = bean;

        if (bean instanceof DOMable) {
            ((DOMable)bean).fromElement(element);
        } else {
            domConverterUtils = new DOMConverterUtils(bean);
            beanInfo = new FastBeanInfo(this.bean,true);

            PropertyDescriptor[] attributeDescs
                = domConverterUtils.getAttributePropertyDescriptors();
            domConverterUtils.getTagPropertyDescriptors();

            for (int i=0; i < attributeDescs.length; i++) {
                PropertyDescriptor desc = attributeDescs[i];
                // Each attribute is matched to an attribute property by the descriptor's name,
                // exactly as written. A missing attribute leaves the property as it is.
                String text = element.getAttribute(desc.getName());

                // DOM getAttribute returns an empty string for an absent attribute, so
                // hasAttribute is what tells missing from empty; an attribute present as "" is
                // still converted and set.
                if (!element.hasAttribute(desc.getName())) {
                    continue;
                }

                if (DOMToBean.debug) {
                    System.err.println("attribute: "+text);
                }

                PropertyEditor editor = BeanUtils.newEditor (desc);

                // A property without an editor cannot be converted from text and is skipped.
                if (null == editor) {
                    continue;
                }

                if (DOMToBean.debug) {
                    System.err.println("editor: "+editor);
                }

                // The editor parses the attribute text, and the parsed value is passed to the
                // property's write method.
                editor.setAsText(text);

                Method setter = desc.getWriteMethod();

                Object value = editor.getValue();

                MethodUtils.invokeCatching (bean,setter,
                                            new Object[] { value });

                DOMConverterUtils.cont();
            }

            NodeList children = element.getChildNodes();
            int nChildren = children.getLength();
            // Values for indexed properties, keyed by property name. Each list becomes one array
            // after the loop, so repeated tags add up instead of overwriting one another.
            Map iProps = new LinkedHashMap();

            if (DOMToBean.debug) {
                System.err.println ("top: "+nChildren+" children:");
            }

            // oldTag, desc and editor cache the lookup for the previous element child, so a run of
            // children with the same tag reuses one descriptor and editor.
            String oldTag = null;
            // kept across repeated tags so indexed values stay grouped
            String propertyName = null;
            PropertyDescriptor desc = null;
            PropertyEditor editor = null;
            for (int c=0; c < nChildren; c++) {
                Node child = children.item(c);
                // Text, comment and other non-element nodes between children, such as indentation
                // whitespace, are ignored.
                if (!(child instanceof Element)) {
                    if (DOMToBean.debug) {
                        System.err.println ("NOT AN ELEMENT: "+child);
                    }
                    continue;
                }

                NodeList grandChildren = child.getChildNodes();
                int nGrandChildren = grandChildren.getLength();
                String tag = child.getNodeName();

                if ((null != tag) && (!tag.equals(oldTag))) {
                    propertyName = tag;

                    // Hyphenated tags are passed through StringUtils.toCaseToggle to form the
                    // property name; tags without a hyphen are used as written.
                    if (-1 != tag.indexOf("-")) {
                        propertyName = StringUtils.toCaseToggle (tag,"-");
                    }

                    desc = beanInfo.getPropertyDescriptor (propertyName);

                    if (DOMToBean.debug) {
                        System.err.println ("PROP: "+propertyName);
                    }

                    // A tag with no matching property is retried with an s appended, so repeated
                    // <item> children can fill a property named items.
                    if (null == desc) {
                        propertyName = propertyName + "s";
                        desc = beanInfo.getPropertyDescriptor (propertyName);
                    }

                    // An unknown tag skips only this child. oldTag is cleared, so the next child,
                    // whatever its tag, repeats the lookup.
                    if (null == desc) {
                        System.err.println
                            ("no property descriptior of node <"
                             +child.getNodeName()
                             +"> in "
                             +bean.getClass()
                             +"; skipping");
                        oldTag = null;
                        continue;
                    }

                    editor
                        = beanInfo.newPropertyEditor (desc.getName());

                    if (DOMToBean.debug) {
                        System.err.println ("editor: "+editor);
                    }

                    oldTag = tag;
                }

                // Leaf case: a child whose only content is one text node, as in <size>3</size>, is
                // converted by the property editor and set directly. Any other shape, including an
                // empty element or one with nested elements, goes to the branches below.
                if ((null != editor)
                    && (1 == nGrandChildren)
                    && (grandChildren.item(0) instanceof Text)) {

                    editor.setAsText(grandChildren.item(0).getNodeValue());
                    Object value = editor.getValue();
                    Method setter = desc.getWriteMethod();

                    MethodUtils.invokeCatching (bean, setter,
                                                new Object[] {value});

                    DOMConverterUtils.cont();
                } else {
                    // Indexed properties are not set per child; each child adds one element value
                    // to the list in iProps under this property name.
                    if (desc instanceof IndexedPropertyDescriptor) {
                        IndexedPropertyDescriptor iDesc
                            = (IndexedPropertyDescriptor) desc;

                        Class type = iDesc.getIndexedPropertyType();

                        // An editor for a single element of the indexed type; the cached editor
                        // stays for the next child with the same tag.
                        PropertyEditor elementEditor
                            = beanInfo.newPropertyElementEditor(desc.getName());

                        if (DOMToBean.debug) {
                            System.err.println ("editor: "+elementEditor);
                        }

                        List iValues = (List)iProps.get(propertyName);

                        if (null == iValues) {
                            iValues = new ArrayList();
                            iProps.put(propertyName,iValues);
                        }

                        // With an element editor, the child's text becomes the element value;
                        // without one, the child is read as a nested bean of the element type.
                        if (null != elementEditor) {
                            // an empty element holds the empty text
                            String text = (0 == nGrandChildren)
                                ? "" : grandChildren.item(0).getNodeValue();
                            System.out
                                .println ("editor.setAsText ("
                                          +text
                                          +")"
                                          );
                            elementEditor.setAsText (text);

                            Object value = elementEditor.getValue();

                            iValues.add(value);
                        } else {
                            // The element type needs a public no-argument constructor. If
                            // newInstance fails, the stack trace is printed and the nested
                            // DOMToBean returns at once on the null.
                            Object newBean = null;

                            try {
                                newBean = type.newInstance();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            new DOMToBean (newBean,(Element)child);

                            iValues.add(newBean);
                        }
                    } else {
                        // A non-indexed property whose child is not a single text node is built as
                        // a nested bean: a new instance of the property type is filled recursively
                        // from the child and then passed to the setter.
                        Class type = desc.getPropertyType();
                        Object newBean = null;

                        try {
                            newBean = type.newInstance();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        new DOMToBean (newBean,(Element)child);

                        Method setter = desc.getWriteMethod();

                        // a type that cannot be made leaves the property as it is
                        if (null != newBean) {
                            MethodUtils.invokeCatching (bean, setter,
                                                        new Object[] {newBean});
                        }

                        DOMConverterUtils.cont();
                    }
                }
            }

            // Runs once after all children: each collected list becomes an array of the indexed
            // element type and goes to the property's write method in one call. For two <item>
            // children holding a and b, items receives an array of length 2 in document order.
            for (Iterator it = iProps.entrySet().iterator();
                 it.hasNext(); ) {
                Map.Entry pair = (Map.Entry) it.next();
                String property = (String) pair.getKey();
                List values = (List) pair.getValue();
                // The cast holds because only the indexed branch puts entries in iProps, and the
                // key is the same name that found the descriptor, including any added s.
                IndexedPropertyDescriptor iDesc = (IndexedPropertyDescriptor)
                    beanInfo.getPropertyDescriptor(property);

                Object valueArray =
                    Array.newInstance (iDesc.getIndexedPropertyType(),
                                       values.size());

                Method setter = iDesc.getWriteMethod();

                int idx = 0;

                for (Iterator v = values.iterator(); v.hasNext(); ) {
                    // For a primitive element type, Array.set unwraps each boxed value, so Integer
                    // values from an int editor fit an int[].
                    Array.set (valueArray,idx,v.next());
                    ++idx;
                }

                MethodUtils.invokeCatching (bean,setter,
                                            new Object[] { valueArray });

                DOMConverterUtils.cont();
            }
        }
    }
}
