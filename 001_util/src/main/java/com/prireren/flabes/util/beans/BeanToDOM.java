package com.prireren.flabes.util.beans;

import com.prireren.flabes.util.MethodUtils;
import com.prireren.flabes.util.StringUtils;
import com.prireren.flabes.xml.DOMUtils;
import com.prireren.flabes.xml.DOMable;
import com.prireren.flabes.xml.DocumentFactory;

import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Builds one DOM element from a bean. A DOMable bean supplies its own element. Any other bean gets
 * attributes from its attribute properties first, then a child element for each tag property.
 */
public class BeanToDOM {
  // fields
  private Element element;
  private Map editors;
  private DOMConverterUtils  domConverterUtils;
  private Object bean;
  private FastBeanInfo bi;
  private boolean dashifyTags;

  /**
   * Read once when the class loads, so setting the property later has no effect.
   */
  private static boolean debug = "true".equals(System.getProperty
    (BeanToDOM.class.getName() + ".debug"));

  /**
   * The beans whose properties this thread is converting, outermost first.
   */
  private static ThreadLocal outerBeans = new ThreadLocal () {
    protected Object initialValue () { return new ArrayList (); }
  };

  /**
   * Constructor.
   * @param       bean            bean object to make into DOM element
   * @param       doc             document to which element belongs
   * @param       tag             tag name of element to be created
   * @param       groupIndexed    if {@code true},
   *      arrays will be grouped in an element named for
   *      the array property, the list items being subelements;
   *      if {@code false}, no array grouping element will occur.
   * @param       knownEditors    property editors of {@code bean} if known, or
   *      {@code null};
   *      this method uses the provided <i>editorMap</i> as is.
   * @param       knownDOMConverterUtils  tag and attribute properties of {@code bean} if known, or
   *      {@code null}.
   *
   * @see FastBeanInfo#FastBeanInfo(Object, boolean)
   */
  public BeanToDOM (Object bean, Document doc, String tag, boolean groupIndexed, Map knownEditors,
    DOMConverterUtils knownDOMConverterUtils)
  {
    // A null bean leaves every field null, so toElement returns null; appendPlain relies on this
    // to skip null values.
    if (bean == null) return;
    this.bean = bean;

    // On this path editors and domConverterUtils stay null, so a caller reusing them through the
    // getters rebuilds both for the next bean.
    if (bean instanceof DOMable) {
      this.element = ((DOMable) bean).toElement (doc);
    } else {
      bi = new FastBeanInfo (bean, true);
      // A supplied editor map is used as is, so the elements of one array share the editors built
      // for the first element of their class.
      editors = knownEditors == null ? bi.newPropertyEditorMap() : knownEditors;

      // build domConverterUtils
      domConverterUtils = knownDOMConverterUtils == null ? new DOMConverterUtils(bean) : knownDOMConverterUtils;

      // for finer XML
      dashifyTags = false;
      if (dashifyTags) {
        tag = StringUtils.caseToggleTo (tag, StringUtils.CASE_TOGGLE_TO_LOWER, "-");
      }

      element = doc.createElement (tag);
      if (debug) System.err.println (bean.getClass().getName() + " tag: <" + tag + ">");
      if (debug) System.err.println ("properties: " + Arrays.asList (bi.getPropertyNames()));

      // property attributes
      PropertyDescriptor[] attributeDescs = domConverterUtils.getAttributePropertyDescriptors();
      PropertyDescriptor[] tagDescs = domConverterUtils.getTagPropertyDescriptors();

      for (int i = 0; i < attributeDescs.length; i++) {
        // An attribute is written only when it has an editor, both a getter and a setter, and a
        // non-null value; other attribute properties are left out without notice.
        String text = valueAsText (bean, attributeDescs[i], (PropertyEditor) editors.get(attributeDescs[i].getName()));
        if (text != null) {
          element.setAttribute (attributeDescs[i].getName(), text);
          // Prints a progress dot only when the DOMConverterUtils cont system property is "true".
          DOMConverterUtils.cont();
        }
      }

      // property elements
      for (int i = 0; i < tagDescs.length; i++) {
        if (tagDescs[i] instanceof IndexedPropertyDescriptor) {
          appendIndexed (element, bean, (IndexedPropertyDescriptor) tagDescs[i], doc, groupIndexed);
        }
        else {
          appendPlain 
            (element, bean, tagDescs[i], doc, groupIndexed, (PropertyEditor) editors.get(tagDescs[i].getName()));
        }
        DOMConverterUtils.cont();
      }
    }
    DOMConverterUtils.cont();
  }

  /**
   * Constructor.
   * @param       bean    bean object to make into DOM element
   * @param       doc     document to which element belongs
   * @param       tag     tag name of element to be created
   * @param       groupIndexed if <em>true</em>,
   *      arrays (indexed properties) will be grouped
   *      in an element whose name is the array property nmame;
   *  if <em>false</em>, no array grouping will occur.
   * @see         {@link #BeanToDOM(Object,Document,String,boolean,Map,DOMConverterUtils)}
   */
  public BeanToDOM (Object bean, Document doc, String tag, boolean groupIndexed) {
    this (bean, doc, tag, groupIndexed, null, null);
  }

  /**
   * Constructor: group arrays.
   * @param       bean    bean object to make into DOM element
   * @param       doc     document to which element belongs
   * @param       tag     tag name of element to be created
   * @see         {@link #BeanToDOM(Object,Document,String,boolean)}
   */
  public BeanToDOM (Object bean, Document doc, String tag) {
    this (bean, doc, tag, true);
  }

  /**
   * Constructor: tag name = bean class name, sans package name.
   * @param       groupIndexed if <em>true</em>,
   *      arrays (indexed properties) will be grouped
   *      in an element whose name is the array property name;
   *  if <em>false</em>, no array grouping will occur.
   * @see         {@link #BeanToDOM(Object,Document)}
   */
  public BeanToDOM (Object bean, Document doc, boolean groupIndexed) {
    // The placeholder tag for a null bean is never used, because the main constructor returns
    // before creating an element.
    this (bean, doc, bean == null ? "tag" : DOMUtils.beanShortTagName (bean.getClass().getName()), groupIndexed);
  }

  /**
   * Constructor: group arrays.
   * @param       bean    bean object to make into DOM element
   * @param       doc     document to which element belongs
   */
  public BeanToDOM (Object bean, Document doc) {
    this (bean, doc, true);
  }

  /**
   * Constructor: create document.
   * @param       tag                 tag name of element to be created
   * @param       groupIndexed    if {@code true},
   *      group arrays (indexed properties) together
   *      in an element whose name is the array property name
   * @see         {@link #BeanToDOM(Object,Document,String,boolean)}
   */
  public BeanToDOM (Object bean, String tag, boolean groupIndexed) {
    // Each call creates a new document; the element belongs to it and cannot be appended to
    // another document without importing it.
    this (bean, DocumentFactory.createDocument(), tag, groupIndexed);
  }

  /**
   * Constructor: group arrays (indexed properties).
   * @param       bean    bean object to make into DOM element
   * @param       tag     tag name of element to be created
   * @see         {@link #BeanToDOM(Object,Document)}
   */
  public BeanToDOM (Object bean, String tag) {
    this (bean, tag, true);
  }

  /**
   * Constructor.
   * @param       groupIndexed if {@code true},
   *      group arrays (indexed properties) together in an element named 
   *      after the array property.
   * @see         {@link #BeanToDOM(Object,String,boolean)}
   */
  public BeanToDOM (Object bean, boolean groupIndexed) {
    this (bean, DocumentFactory.createDocument(), groupIndexed);
  }

  /**
   * Constructor.
   * @see         {@link #BeanToDOM(Object,boolean)}
   */
  public BeanToDOM (Object bean) {
    this (bean, true);
  }

  // static methods
  /**
   * @param       bean    bean
   * @param       desc    property descriptor describing a property of bean.
   * @return      value of the property, or {@code null} if it lacks a getter or setter
   */
  private static Object value (Object bean, PropertyDescriptor desc) {
    // Read-only properties give null here, so they never become text and become no element.
    Method getter = desc.getReadMethod (),
           setter = desc.getWriteMethod ();
    return getter == null || setter == null
      ? null
      : MethodUtils.invokeCatching (bean, getter);
  }

  /**
   * @param       bean    bean with getter and (presumptively default) setter
   * @param       desc    simple property descriptor describing simple property of bean.
   * @param       editor  property editor (specified) for {@code desc.getName()}
   * @return      bean's property value as text
   */
  private String valueAsText (Object bean, PropertyDescriptor desc, PropertyEditor editor) { 
    // Null when there is no editor or the value is null. The editor keeps the last value set,
    // which matters when it is shared.
    if (editor != null) {
      Object val = value (bean, desc);
      if (val != null) {
        editor.setValue (val);
        return editor.getAsText();
      }
    }
    return null;
  }

  // accessors
  public Element toElement() {
    return element;
  }

  /**
   * @return      property editors as keyed by property name.
   */
  public Map getEditors() {
    return editors;
  }

  /**
   * @return      accessor for tag and attribute property lists.
   */
  public DOMConverterUtils getDOMConverterUtils() {
    return domConverterUtils;
  }

  // non-public methods
  private void appendIndexed
  (Element element, Object bean, IndexedPropertyDescriptor desc, Document doc, boolean groupIndexed) {
    String property = desc.getName();
    if (debug) System.err.println ("appendIndexed (" + bean.getClass().getName() + "." + property + ")");
    // allow for encapsulating class specific indexed property methods
    {
      try {
        // Re-introspects on the runtime class so subclass indexed accessors are found; a class
        // without standard indexed accessors for this name contributes nothing.
        desc = new IndexedPropertyDescriptor (property, bean.getClass());
      } catch (IntrospectionException e) {
        System.err.println ("appendIndexed: " + e);
        return;
      }
    }

    Method getter = null, setter = null,
      iGetter = null, iSetter = null;

    // Unresolvable methods stay null instead of aborting the conversion.
    try { 
      getter = desc.getReadMethod();
      setter = desc.getWriteMethod();
      iGetter = desc.getIndexedReadMethod();
      iSetter = desc.getIndexedWriteMethod();
    } catch (NoSuchMethodError e) { }

    // setter may be non-existent
    if (getter == null && iGetter == null) return;
    // Same rule as value(): a property with no setter of either kind is left out.
    if (setter == null && iSetter == null) return;

    Object /* array */ valueArray;
    if (getter == null) {
      // no array getter, so get elements one at a time
      // through the indexed getter until it fails.
      if (debug) System.err.println ("getting separately");
      List values = new ArrayList();
      // The only exit is an exception from the indexed getter, so it must throw past the last
      // element. An exception at index 0 gives an empty array.
      for (int i = 0; ; i++) {
        Object value;
        try {
          value = iGetter.invoke (bean, new Integer(i));
        } catch (Exception e) { break; }
        DOMConverterUtils.cont();
        values.add (value);
      }
      valueArray = values.toArray();
    } else {
      if (debug) System.err.println ("getting all at once" + " (getter = " + getter + ")");
      // The getter's result must be an array; Array.getLength below rejects anything else.
      valueArray = MethodUtils.invokeCatching (bean, getter);
      DOMConverterUtils.cont();
    }
    if (valueArray != null) {
      if (groupIndexed) {
        String tag = domConverterUtils.getPropertyMap().getTag (property);
        // for finer XML
        if (dashifyTags) {
          tag = StringUtils.caseToggleTo (tag, StringUtils.CASE_TOGGLE_TO_LOWER, "-");
        }
        Element arrayElement = doc.createElement (tag);
        element.appendChild (arrayElement);
        // Only the parameter is redirected, so items go inside the grouping element while the
        // field still holds the bean's own element.
        element = arrayElement;
      }
      // Filled from a bean item and reused for later ones of the same class.
      Map arrayEditors = null;  // persist across iterations to avoid expensive construction
      DOMConverterUtils arrayDOMConverterUtils = null; // and this too
      Class arrayClass = null; // the class they were made for
      PropertyEditor elementEditor = null;
      // Chosen by component type. With an editor, each item becomes a text element; without one,
      // each item is converted as a nested bean.
      elementEditor = PropertyEditorManager.findEditor (desc.getIndexedPropertyType());
      for (int i = 0; i < Array.getLength (valueArray); i++) {
        Object value = Array.get(valueArray, i);
        // Null items are dropped, so the output can hold fewer elements than the array and
        // positions are not kept.
        if (value != null) {
          String singularTag = domConverterUtils.getPropertyMap().getTag (property);
          // Strips one trailing "s": "items" gives "item", but "address" gives "addres".
          if (singularTag.endsWith ("s")) {
            singularTag = singularTag.substring (0, singularTag.length() - 1);
          }
          // for finer XML
          if (dashifyTags) {
            singularTag = StringUtils.caseToggleTo (singularTag, StringUtils.CASE_TOGGLE_TO_LOWER, "-");
          }
          if (elementEditor != null) {
            elementEditor.setValue (value);
            DOMUtils.append (element, singularTag, elementEditor.getAsText());
          } else {
            if (value.getClass() != arrayClass) {
              arrayEditors = null;
              arrayDOMConverterUtils = null;
              arrayClass = value.getClass();
            }
            BeanToDOM arrayDOM = nestedDOM
              (value, doc, singularTag, groupIndexed, arrayEditors, arrayDOMConverterUtils);
            if (arrayDOM.toElement() != null) {
              element.appendChild (arrayDOM.toElement());
            }
            arrayEditors = arrayDOM.getEditors();
            arrayDOMConverterUtils = arrayDOM.getDOMConverterUtils ();
          }
        }  // if value is not an array element of null
      }
    }  // if value is not null
  }

  private void appendPlain
  (Element element, Object bean, PropertyDescriptor desc, Document doc,
    boolean groupIndexed, PropertyEditor editor) {
    String property = desc.getName();

    // as yet unresolved problem of recursion gone wild.
    if (desc.getPropertyType().isAssignableFrom (bean.getClass())) {
      System.err.println ("property \"" + property + 
        "\" is of same type as (or super-type of) bean (" + bean.getClass().getName() +
          "); skipping to avoid endless recursion");
      return;
    }

    String asText = valueAsText (bean, desc, editor);
    if (debug) System.err.println (property + " (" + asText + ")");
    // Text from an editor wins; without text the value is converted as a nested bean.
    if (asText != null) {
      String tag = domConverterUtils.getPropertyMap().getTag (property);
      // for finer XML
      if (dashifyTags) {
        tag = StringUtils.caseToggleTo (tag, StringUtils.CASE_TOGGLE_TO_LOWER, "-");
      }
      DOMUtils.append (element, tag, asText);
    } else {
      // re-introspect the property on the bean's own class
      try {
        // A property without a standard getter and setter on the runtime class is skipped.
        desc = new PropertyDescriptor (property, bean.getClass());
      } catch (IntrospectionException e) {
	return;
      }
      // The child's tag is the raw property name, not the property map tag; editors and converter
      // are rebuilt for the child.
      Element child = nestedDOM (value (bean, desc), doc, property, groupIndexed, null, null).toElement();
      if (child != null) {
        element.appendChild (child);
      }
    }  // as text
  }

  /**
   * Converts a property value of the bean, but leaves out (as a null bean) a value that is the
   * bean itself or a bean that holds it, such as an item pointing back to its owner.
   */
  private BeanToDOM nestedDOM (Object value, Document doc, String tag, boolean groupIndexed,
    Map knownEditors, DOMConverterUtils knownDOMConverterUtils)
  {
    List outer = (List) outerBeans.get();
    outer.add (bean);
    try {
      for (int i = 0; i < outer.size(); i++) {
        if (outer.get (i) == value) value = null;
      }
      return new BeanToDOM (value, doc, tag, groupIndexed, knownEditors, knownDOMConverterUtils);
    } finally {
      outer.remove (outer.size() - 1);
    }
  }
}
