/*
 * Wraps the BeanInfo that java.beans.Introspector produces for a bean class, passes most BeanInfo
 * calls straight through, and indexes its event set, method and property descriptors by name in
 * three maps. The property descriptor array is held separately, so a subclass can call
 * removePropertyDescriptors to hide properties from both the array and the property map. The
 * no-argument constructor is for subclasses named after their bean class, and it finds that class
 * from the subclass's own name.
 */
package com.prireren.flabes.util.beans;

import com.prireren.flabes.util.ArraysUtils;
import com.prireren.flabes.util.ClassUtils;
import com.prireren.flabes.util.LinkedHashMap;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Basically implements the identity transform,
 *  except for the Map methods.
 *
 * With attributes (public methods) for each of:
 * <ul>
 *  <li>property descriptors
 *  <li>method descriptors
 *  <li>event set descriptors
 * </ul>
 */
public class DefaultBeanInfo implements BeanInfo {
    /**
     * The introspected info that every pass-through getter reads; it is set through setBeanInfo
     * from the constructors.
     */
    private BeanInfo bi;
    /**
     * Returned by getPropertyDescriptors in place of the wrapped array, so removals show there;
     * the other descriptor arrays always come from bi.
     */
    private PropertyDescriptor[] propertyDescriptors;

    /**
     * Name-keyed views filled in setBeanInfo; the map getters hand out these same map objects, not
     * copies.
     */
    private Map eventSetDescriptorMap = new LinkedHashMap();
    private Map methodDescriptorMap = new LinkedHashMap();
    private Map propertyDescriptorMap = new LinkedHashMap();

    protected DefaultBeanInfo (Class beanClass, int flags) {
        setBeanClass (beanClass, flags);
    }

    protected DefaultBeanInfo (Class beanClass) {
        setBeanClass (beanClass);
    }

    /**
     * A subclass named FooBeanInfo describes class Foo: the suffix is cut from the subclass's own
     * name, and the rest is loaded as the bean class. A name that does not end in BeanInfo throws
     * IllegalArgumentException.
     */
    protected DefaultBeanInfo () {
        super();

        String beanInfoClassName = getClass().getName();
        String suffix = "BeanInfo";

        if (!beanInfoClassName.endsWith(suffix)) {
            throw new IllegalArgumentException
                ("illegal class name ("
                 +beanInfoClassName
                 +"); must be of the form <bean class>"
                 +suffix);
        } else {
            setBeanClass
                (ClassUtils.forNameCatching
                 (beanInfoClassName.substring
                  (0,beanInfoClassName.length()-suffix.length())));
        }
    }

    private void setBeanInfo (BeanInfo bi) {
        this.bi = bi;

        // Each descriptor map is filled from the wrapped arrays using each descriptor's getName
        // method.
        ArraysUtils.addAll (eventSetDescriptorMap,
                            bi.getEventSetDescriptors(),
                            ClassUtils.getMethodCatching (EventSetDescriptor.class, "getName"));
        ArraysUtils.addAll (methodDescriptorMap,
                            bi.getMethodDescriptors(),
                            ClassUtils.getMethodCatching (MethodDescriptor.class, "getName"));
        ArraysUtils.addAll (propertyDescriptorMap,
                            bi.getPropertyDescriptors(),
                            ClassUtils.getMethodCatching (PropertyDescriptor.class, "getName"));

        // The property array is read from bi, not from the map, so getPropertyDescriptors keeps
        // the introspector's order until removals change it.
        propertyDescriptors = bi.getPropertyDescriptors();
    }

    /**
     * If introspection fails, a plain SimpleBeanInfo is wrapped instead, so construction does not
     * throw IntrospectionException.
     */
    private void setBeanClass (Class beanClass, int flags) {
        try {
            setBeanInfo (Introspector.getBeanInfo (beanClass,flags));
        } catch (IntrospectionException ignore) {
            setBeanInfo (new SimpleBeanInfo());
        }
    }

    /**
     * IGNORE_IMMEDIATE_BEANINFO stops the Introspector from using a BeanInfo class for the bean
     * class itself, such as a subclass of this one. The wrapped info therefore comes from
     * reflection on the class, while BeanInfo for superclasses can still apply.
     */
    private void setBeanClass (Class beanClass) {
        setBeanClass (beanClass,Introspector.IGNORE_IMMEDIATE_BEANINFO);
    }

    // +++ BeanInfo +++

    public BeanInfo[] getAdditionalBeanInfo() {
        return bi.getAdditionalBeanInfo();
    }

    public BeanDescriptor getBeanDescriptor() {
        return bi.getBeanDescriptor();
    }

    public int getDefaultEventIndex() {
        return bi.getDefaultEventIndex();
    }

    public int getDefaultPropertyIndex() {
        return bi.getDefaultPropertyIndex();
    }

    public EventSetDescriptor[] getEventSetDescriptors() {
        return bi.getEventSetDescriptors();
    }

    public Image getIcon(int iconKind) {
        return bi.getIcon(iconKind);
    }

    public MethodDescriptor[] getMethodDescriptors() {
        return bi.getMethodDescriptors();
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        return propertyDescriptors;
    }

    // +++ Map accessors +++

    public Map getEventSetDescriptorMap() {
        return eventSetDescriptorMap;
    }

    public EventSetDescriptor getEventSetDescriptor (String name) {
        return (EventSetDescriptor)eventSetDescriptorMap.get(name);
    }

    public Map getMethodDescriptorMap() {
        return methodDescriptorMap;
    }

    public MethodDescriptor getMethodDescriptor (String name) {
        return (MethodDescriptor)methodDescriptorMap.get(name);
    }

    public Map getPropertyDescriptorMap() {
        return propertyDescriptorMap;
    }

    public PropertyDescriptor getPropertyDescriptor (String name) {
        return (PropertyDescriptor)propertyDescriptorMap.get(name);
    }

    /**
     * Properties in removeProperties will not be shown to the client
     *  of this <code>DefaultBeanInfo</code>.
     */
    protected void removePropertyDescriptors (Collection removeProperties) {
        // Names are matched against each descriptor's getName, and names that match no property
        // are ignored. For properties a, b and c with removeProperties {b}, the array becomes a, c
        // and b leaves the map; the method and event set arrays and maps are untouched.
        Set removePropertySet = new HashSet (removeProperties);

        List propertyDescriptorList
            = new ArrayList (propertyDescriptors.length);

        for (int i=0; i < propertyDescriptors.length; i++) {
            if (removePropertySet.contains (propertyDescriptors[i].getName())) {
                propertyDescriptorMap.remove(propertyDescriptors[i].getName());
            } else {
                propertyDescriptorList.add (propertyDescriptors[i]);
            }
        }

        propertyDescriptors = (PropertyDescriptor[])
            propertyDescriptorList.toArray(new PropertyDescriptor[0]);
    }
}
