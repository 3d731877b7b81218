package com.prireren.flabes.util.beans;

import com.prireren.flabes.util.ClassUtils;
import com.prireren.flabes.util.MethodUtils;

import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.FeatureDescriptor;
import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;

/**
 * Static helpers for copying bean properties and searching java.beans descriptors; not
 * instantiable.
 */
public class BeanUtils {
  private BeanUtils() {}

  /**
   * @param       lhsBean         bean whoes properties are to be set
   * @param       rhsBean         bean whose property values are to be read
   * @param       lhsBI           lhs bean info, maybe {@code lhsBean}{@code .getbeanInfo()}, maybe not
   * @param       rhsBI           rhs bean info
   * @param       propertyNames   property name mapping, lhs property name as key, rhs property name as value
   * @return      {@code lhsbean} or a new object, 
   *      depending ont whether the former is {@code null}
   * @exception     IllegalArgumentException in the event of no such property
   */
  public static Object assign (Object lhsBean, Object rhsBean, FastBeanInfo lhsBI, FastBeanInfo rhsBI, Map propertyNames) {
    // A null source returns null even when a target bean is given, and the target is left
    // unchanged.
    if (rhsBean == null) return null;

    Map.Entry entry;
    String lhsPropertyName, rhsPropertyName;
    Method setter, getter;

    // A null target is replaced by a new instance of lhsBI's bean class, created through its
    // no-argument constructor.
    Object result = lhsBean == null
      ? ClassUtils.newInstanceCatching (lhsBI.getBeanDescriptor ().getBeanClass ())
      : lhsBean;

    for (Iterator i = propertyNames.entrySet ().iterator (); i.hasNext ();) {
      entry = (Map.Entry) i.next ();
      lhsPropertyName = (String) entry.getKey ();
      rhsPropertyName = (String) entry.getValue ();
      // A null map value means the property has the same name on both sides.
      if (rhsPropertyName == null) rhsPropertyName = lhsPropertyName;
      setter = lhsBI.getPropertyDescriptor (lhsPropertyName).getWriteMethod ();
      // Properties lacking a target setter or source getter are skipped without notice.
      if (setter != null) {
        getter = rhsBI.getPropertyDescriptor (rhsPropertyName).getReadMethod ();
        if (getter != null) {
          // A failure is printed and copying continues, so the result may be only partly assigned.
          try {
            Object value = getter.invoke (rhsBean);
            setter.invoke (result, value);
          } catch (Exception e) {
            e.printStackTrace(System.err);
            System.err.println ("LHS      " +  lhsBean);
            System.err.println ("LHS-PROP " +  lhsPropertyName);
            System.err.println ("RHS      " +  rhsBean);
            System.err.println ("RHS-PROP " +  rhsPropertyName);
            System.err.println ("RESULT   " +  result);
            System.err.println ("GETTER   " +  getter);
            System.err.println ("SETTER   " +  setter);
          }
        }
      }
    }
    return result;
  }

  /**
   * @param       rhsBean bean to be cloned
   * @param       lhsBI   info for clone type: nature of properties to set
   * @param       rhsBI   info for type of {@code rhsBean}: nature of properties to get
   * @param       propertyNames   property name mapping, lhs property name as key, rhs property name as value
   */
  public static Object clone (Object rhsBean, FastBeanInfo lhsBI, FastBeanInfo rhsBI, Map propertyNames) {
    // Always returns a new object.
    return assign (null, rhsBean, lhsBI, rhsBI, propertyNames);
  }

  /**
   * @param       rhsbean bean to be cloned
   * @param       bi      bean info for both types
   * @param       propertyNames   property name mapping, lhs property name as key, rhs property name as value
   */
  public static Object clone (Object rhsbean, FastBeanInfo bi, Map propertyNames) {
    return clone (rhsbean, bi, bi, propertyNames);
  }

  /**
   * Return a new bean of the same type as <i>rhsBean</i>, with all 
   *  properties set equal to those of <i>rhsBean</i>.
   * Assumes one no-args constructor.
   *
   * @param       rhsBean bean to be cloned
   * @param       bi      bean info, as returned from {@code java.beans.Introspector.getBeanInfo(rhsBean.getClass())},
   *                      but not necessarily this is that.
   */
  public static Object clone (Object rhsBean, BeanInfo bi) {
    if (rhsBean == null) return null;
    Object result = ClassUtils.newInstanceCatching (bi.getBeanDescriptor ().getBeanClass ());
    PropertyDescriptor[] pds = bi.getPropertyDescriptors ();
    for (int i = 0; i < pds.length; i++) {
      // Values are passed from getter to setter without copying, so mutable values end up shared
      // by both beans.
      MethodUtils.invokeCatching
        (result, pds[i].getWriteMethod (),
	 new Object[] { MethodUtils.invokeCatching (rhsBean, pds[i].getReadMethod ()) });
    }
    return result;
  }
  /** @see {@link #clone(Object,BeanInfo)}. */
  public static Object clone (Object rhsBean) {
    if (rhsBean == null) return null;
    return clone (rhsBean, new FastBeanInfo (rhsBean.getClass(), true));
  }

  /**
   * @param       pd      property descriptor for a property
   * @return      editor for the property described by {@code pd}.
   */
  public static PropertyEditor newEditor (PropertyDescriptor pd) {
    PropertyEditor result = null;
    Class editorClass = pd.getPropertyEditorClass(),
	  type = pd.getPropertyType();
    // A null type, as for an indexed-only property, gives no editor.
    if (type != null) {
      // An editor class set on the descriptor takes precedence over the PropertyEditorManager
      // lookup.
      if (editorClass == null) {
	result = PropertyEditorManager.findEditor (type);
      } else {
	try {
	  // A failed instantiation is printed and null is returned.
	  result = (PropertyEditor) editorClass.newInstance();
	} catch (Exception e) { e.printStackTrace (System.err); }
      }
    }
    return result;
  }

  /**
   * @param       pd      indexed prpetry descriptor for a property
   * @return      editor for elements of array property described by {@code pd}, if any; else {@code null}.
   */
  public static PropertyEditor newElementEditor (PropertyDescriptor pd) {
    if (!(pd instanceof IndexedPropertyDescriptor)) return null;

    return PropertyEditorManager.findEditor 
      (((IndexedPropertyDescriptor)pd).getIndexedPropertyType());
  }

  // some searching utils

  /**
   * @param       name    name of desired feature descriptor
   * @return      feature descriptor in {@code fds}
   * with name {@code name}, or {@code null}.
   */
  public static FeatureDescriptor findFeatureDescriptor
  (FeatureDescriptor[] fds, String name) {
    // First match wins; name must not be null.
    for (int i = 0; i < fds.length; i++) {
      if (name.equals (fds[i].getName())) return fds[i];
    }
    return null;
  }

  /**
   * Find the <i>property changer</i>: the event set descriptor
   * named "propertyChange".
   */
  public static EventSetDescriptor findPropertyChanger
  (EventSetDescriptor[] esds) {
    // Null when the bean has no propertyChange event set.
    return (EventSetDescriptor) findFeatureDescriptor 
      (esds, "propertyChange");
  }
  public static PropertyDescriptor findPropertyDescriptor
  (PropertyDescriptor[] pds, String name) {
    return (PropertyDescriptor) findFeatureDescriptor (pds, name);
  }

  /**
   * @param       propertyName    property name (maybe with different case)
   * @return      property name found in <i>bean</i>'s bean info.
   * @exception IllegalArgumentException        if there is no such property
   */
  public static String checkedPropertyName (Object bean, String propertyName) {
    try {
      // Throws IllegalArgumentException unless the class has both a read and a write method for
      // this name under java.beans naming.
      return new PropertyDescriptor (propertyName, bean.getClass ()).getName ();
    } catch (IntrospectionException e) {
      throw new IllegalArgumentException (propertyName + ": no such property (" + e + ")");
    }
  }
}
