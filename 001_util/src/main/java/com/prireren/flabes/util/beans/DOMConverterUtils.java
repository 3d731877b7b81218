/*
 * Decides, for one bean, which of its properties become XML attributes and which become child
 * elements, and how property names map to tag names. The constructor looks on the bean's class for
 * methods named XMLTagProperties, XMLAttributeProperties and XMLpropertyMap, checks the returned
 * name lists for duplicates and overlap, and resolves each name to a property descriptor once. The
 * results are read back through package-level accessors. BeanToDOM builds one of these per bean
 * unless it is given one, and reuses it across array items of the same class.
 */
package com.prireren.flabes.util.beans;

import com.prireren.flabes.util.ClassUtils;
import com.prireren.flabes.util.MethodUtils;

import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class DOMConverterUtils {
  private PropertyDescriptor[] attributeDescs;
  private PropertyDescriptor[] tagDescs;
  private PropertyMap propertyMap;
  private Object bean;

  private static boolean debug = "true".equals(System.getProperty (DOMConverterUtils.class.getName() + ".debug"));
  /**
   * When the cont system property is "true", cont() prints one dot per step, giving a progress
   * trace on standard error.
   */
  private static boolean cont = "true".equals(System.getProperty (DOMConverterUtils.class.getName() + ".cont"));

  /**
   * Constructor.
   * @param	bean	bean to be converted to or from DOM
   */
  public DOMConverterUtils (Object bean) {
    this.bean = bean;

    // This introspection supplies both the default tag list and the descriptor lookups below.
    FastBeanInfo bi = new FastBeanInfo (bean, true);
    Method tagPropertiesGetter = ClassUtils.getMethodCatching (bean.getClass(), "XMLTagProperties", (PrintWriter) null);
    Method attributePropertiesGetter = ClassUtils.getMethodCatching (bean.getClass(), "XMLAttributeProperties", (PrintWriter) null);
    Method propertyMapGetter = ClassUtils.getMethodCatching (bean.getClass(), "XMLpropertyMap", (PrintWriter) null);

    List tagProperties = tagPropertiesGetter == null 
      ? null :(List) MethodUtils.invokeCatching (bean, tagPropertiesGetter);
    List attributeProperties = attributePropertiesGetter == null 
      ? null : (List) MethodUtils.invokeCatching (bean, attributePropertiesGetter);
    // Without an XMLpropertyMap method an empty PropertyMap is used, so tag names come from
    // PropertyMap's own defaults.
    propertyMap = propertyMapGetter == null 
      ? new PropertyMap () : (PropertyMap) MethodUtils.invokeCatching (bean, propertyMapGetter);

    // The sets exist only for the checks below. A list such as [a, b, a] gives a set of size 2
    // against a list of size 3, so it is rejected as a duplicate.
    Set tagPropertiesSet = tagProperties == null ? null : new HashSet (tagProperties);
    Set attributePropertiesSet = attributeProperties == null ? null : new HashSet (attributeProperties);

    if (debug) System.err.println ("tag       list provided by " + 
      bean.getClass().getName() + ": " + tagProperties);
    if (debug) System.err.println ("attribute list provided by " +
      bean.getClass().getName() + ": " + attributeProperties);
    if (debug) System.err.println ("property  map  provided by " +
      bean.getClass().getName() + ": " + propertyMap);

    if (tagProperties != null && tagPropertiesSet.size() != tagProperties.size()) {
      throw new IllegalArgumentException
	(tagPropertiesGetter + " returns duplicate element: " + tagProperties);
    } 
    if (attributeProperties != null && attributePropertiesSet.size() != attributeProperties.size()) {
      throw new IllegalArgumentException
	(attributePropertiesGetter + " returns duplicate element: " + attributeProperties);
    }
    // Only lists that are both supplied can clash. For example, tags [a, b] and attributes [b, c]
    // intersect in [b], which throws.
    if (tagProperties != null && attributeProperties != null) {
      Set intersection = new HashSet (tagPropertiesSet);
      intersection.retainAll (attributePropertiesSet);
      if (!intersection.isEmpty()) {
        throw new IllegalArgumentException
	  (tagPropertiesGetter + " and " + attributePropertiesGetter + " return common elements: " + intersection);
      }
    }
    // With no tag list, every introspected property becomes a tag except the listed attributes.
    // For example, properties a, b and c with attributes [b] give tags [a, c].
    if (tagProperties == null) {
      tagProperties = new LinkedList (Arrays.asList (bi.getPropertyNames ()));

      // don't include attributes in ordinary tags unless overridden by user.
      if (attributeProperties != null) 
	tagProperties.removeAll (attributeProperties);
    }

    if (debug) System.err.println ("tag       list: " + tagProperties);
    if (debug) System.err.println ("attribute list: " + attributeProperties);

    this.tagDescs = new PropertyDescriptor [tagProperties == null ? 0 : tagProperties.size ()];
    this.attributeDescs = new PropertyDescriptor [attributeProperties == null ? 0 : attributeProperties.size ()];

    if (tagProperties != null) {
      String property;
      PropertyDescriptor pd;
      int d = 0;
      // d advances in step with the iterator, so the descriptor array keeps the list's order,
      // which is the order in which BeanToDOM emits the child elements.
      for (Iterator i = tagProperties.iterator (); i.hasNext (); d++) {
	property = (String) i.next ();
	pd = bi.getPropertyDescriptor (property);
	tagDescs[d] = pd;
      }
    }

    if (attributeProperties != null) {
      String property;
      PropertyDescriptor pd;
      int d = 0;
      for (Iterator i = attributeProperties.iterator (); i.hasNext (); d++) {
	property = (String) i.next ();
	pd = null;
	// make it indexed if possible
	try {
	  // Each attribute name is tried first as an indexed property on the bean's class. If
	  // introspection rejects it, the plain descriptor from the bean info is used instead.
	  pd = new IndexedPropertyDescriptor (property, bean.getClass ());
	} catch (IntrospectionException e) {
	  // fine
	  if (debug) System.err.println (property + " not indexed: " + e);
	  pd = bi.getPropertyDescriptor (property);
	}
	attributeDescs[d] = pd;
      }
    }
  }

  // accessors

  /**
   * @return attribute property descriptors.
   */
  PropertyDescriptor[] getAttributePropertyDescriptors () {
    return attributeDescs;
  }
  /**
   * @return tag property descriptors.
   */
  PropertyDescriptor[] getTagPropertyDescriptors () {
    return tagDescs;
  }
  /**
   * @return property map 
   */
  PropertyMap getPropertyMap () {
    return propertyMap;
  }

  // other static methods

  static void cont () {
    if (cont) System.err.print (".");
  }
}
