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
import java.beans.PropertyEditor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Wraps a BeanInfo and adds lookups by name plus property editor classes; instances built from a
 * class share one cached Data per class and filter flag, so the maps, sets and arrays returned
 * here are shared by all such instances.
 */
public class FastBeanInfo implements BeanInfo {

    /**
     * Wrapping an existing BeanInfo always builds a fresh Data and never touches the cache.
     */
    public FastBeanInfo(BeanInfo bi, boolean rwPropertiesOnly) {
        setData (bi, rwPropertiesOnly);
    }

    public FastBeanInfo(BeanInfo bi) {
        this (bi, false);
    }

    public FastBeanInfo(Class beanClass, boolean rwPropertiesOnly) {
        setData (beanClass, rwPropertiesOnly);
    }

    public FastBeanInfo(Class beanClass) {
        this (beanClass, false);
    }

    /**
     * Only the bean's runtime class is used, so a null bean fails here.
     */
    public FastBeanInfo(Object bean, boolean rwPropertiesOnly) {
        setData (bean.getClass(), rwPropertiesOnly);
    }

    public FastBeanInfo(Object bean) {
        this (bean, false);
    }

    /**
     * With rwPropertiesOnly, only the property descriptors are filtered; event and method
     * descriptors stay as the wrapped BeanInfo reports them.
     */
    private void setData (BeanInfo bi, boolean rwPropertiesOnly) {

        if (debug) System.err.println (new StringBuffer ("wrapping BeanInfo for class ")
                                       .append (bi.getBeanDescriptor().getBeanClass().getName())
                                       .append (", ")
                                       .append (rwPropertiesOnly ? "read/write properties only" : "all properties")
                                       );

        this.data = new Data (bi, rwPropertiesOnly);
    }

    /**
     * Both the class and the flag are part of the key, because the same class yields a different
     * property list with and without read/write filtering.
     */
    private void setData (Class beanClass, boolean rwPropertiesOnly) {

        // cached per class and property filter
        Object cacheKey = Arrays.asList (new Object[] {beanClass, Boolean.valueOf (rwPropertiesOnly)});

        data = (Data) cache.get (cacheKey);

        if (data != null) {
            if (debug) System.err.println ("reusing cached BeanInfo for class " + beanClass.getName());
        }

        else {
            try {
                data = new Data (Introspector.getBeanInfo (beanClass), rwPropertiesOnly);
                if (debug) System.err.println ("created BeanInfo for class " + beanClass.getName());
            }
            catch (IntrospectionException ignore) {
                // On introspection failure a SimpleBeanInfo with no descriptors stands in, and it
                // is cached below like a normal result, so later requests for this class do not
                // retry introspection.
                data = new Data (new SimpleBeanInfo() {
                    public PropertyDescriptor[] getPropertyDescriptors() { return new PropertyDescriptor[0]; }
                    public EventSetDescriptor[] getEventSetDescriptors() { return new EventSetDescriptor[0]; }
                    public MethodDescriptor[] getMethodDescriptors() { return new MethodDescriptor[0]; }
                }, rwPropertiesOnly);
                if (debug) System.err.println ("created SimpleBeanInfo for class " + beanClass.getName());
            }

            cache.put (cacheKey, data);
        }
    }

    // ------------------------------------------------------------------------

    private Data data;

    /**
     * Static and shared by every instance; entries are only ever added.
     */
    static private Map cache  = new LinkedHashMap();

    /**
     * Read once when the class loads; only the exact value "true" of the system property "<this
     * class name>.debug" turns tracing on.
     */
    static private boolean debug = "true".equals (System.getProperty (FastBeanInfo.class.getName() + ".debug"));

    // ------------------------------------------------------------------------

    // Data stores backing case for BeanInfo returned by introspection

    private static class Data {

        /**
         * Fills every lookup structure from the descriptors when it is built; only the editor
         * classes and their maps are computed lazily on first request.
         */
        Data (BeanInfo bi, boolean rwPropertiesOnly) {
            this.bi = bi;

            if (rwPropertiesOnly) {
                PropertyDescriptor[] origPDs = bi.getPropertyDescriptors();
                List newPDList = new ArrayList (origPDs.length);

                for (int i=0; i<origPDs.length; i++) {
                    Method getter = origPDs[i].getReadMethod();
                    Method setter = origPDs[i].getWriteMethod();

                    // A property is kept only when it has both a getter and a setter; a read-only
                    // or write-only property is dropped.
                    if (getter != null && setter != null) {
                        if (debug) System.err.println ("accepting read/write property " + origPDs[i].getName());
                        newPDList.add (origPDs[i]);
                    }
                    else {
                        if (debug) System.err.println ("rejecting non-read/write property " + origPDs[i].getName());
                    }
                }

                propertyDescriptors = (PropertyDescriptor[]) newPDList.toArray (new PropertyDescriptor[0]);
            }

            else
                propertyDescriptors = bi.getPropertyDescriptors();

            // Descriptors are keyed by their getName result; overloaded methods share a name, so
            // they cannot each get their own key in the method map.
            ArraysUtils.addAll (eventSetDescriptorMap, bi.getEventSetDescriptors(), ClassUtils.getMethodCatching (EventSetDescriptor.class, "getName"));
            ArraysUtils.addAll (methodDescriptorMap, bi.getMethodDescriptors(), ClassUtils.getMethodCatching (MethodDescriptor.class, "getName"));
            // Must run after propertyDescriptors is assigned, so the property map follows the
            // filtered list rather than the wrapped BeanInfo's.
            ArraysUtils.addAll (propertyDescriptorMap, this.getPropertyDescriptors(), ClassUtils.getMethodCatching (PropertyDescriptor.class, "getName"));

            PropertyDescriptor[] pds = getPropertyDescriptors();

            // Index i here matches index i of getPropertyDescriptors(); the editor class arrays
            // and maps below rely on that alignment.
            propertyNames = new String [pds.length];

            for (int i=0; i<pds.length; i++) {
                propertyNames[i] = pds[i].getName();
                propertyNameSet.add (propertyNames[i]);
            }
        }

        BeanInfo bi;

        Map     eventSetDescriptorMap = new LinkedHashMap();
        Map     methodDescriptorMap   = new LinkedHashMap();
        Map     propertyDescriptorMap = new LinkedHashMap();
        String[] propertyNames;
        Set     propertyNameSet       = new HashSet();

        private PropertyDescriptor[] propertyDescriptors;

        public PropertyDescriptor[] getPropertyDescriptors() {
            return propertyDescriptors;
        }

        // ------------

        private Class[] propertyEditorClasses;

        /**
         * Result has the same length and order as the property descriptors; an entry is null when
         * no editor is available for that property.
         */
        Class[] getPropertyEditorClasses() {

            if (propertyEditorClasses == null) {
                propertyEditorClasses = new Class [getPropertyDescriptors().length];

                for (int i=0; i<propertyEditorClasses.length; i++) {
                    PropertyEditor pe = BeanUtils.newEditor (getPropertyDescriptors()[i]);

                    propertyEditorClasses[i] = pe == null ? null : pe.getClass();
                }
            }

            return propertyEditorClasses;
        }

        // ------------

        private Map propertyEditorClassMap;

        Map getPropertyEditorClassMap () {
            if (propertyEditorClassMap == null) {
                propertyEditorClassMap = new LinkedHashMap();

                Class[] propertyEditorClasses = getPropertyEditorClasses();

                for (int i=0; i<propertyEditorClasses.length; i++) {
                    // Keyed by name through the index alignment between propertyNames and the
                    // editor class array.
                    propertyEditorClassMap.put (propertyNames[i], propertyEditorClasses[i]);
                }
            }
            return propertyEditorClassMap;
        }

        // ------------

        private Class[] propertyElementEditorClasses;

        /**
         * Same alignment and null rule as getPropertyEditorClasses, using
         * BeanUtils.newElementEditor for each property.
         */
        Class[] getPropertyElementEditorClasses() {

            if (propertyElementEditorClasses == null) {
                propertyElementEditorClasses = new Class [getPropertyDescriptors().length];

                for (int i=0; i<propertyElementEditorClasses.length; i++) {
                    PropertyEditor pe = BeanUtils.newElementEditor (getPropertyDescriptors()[i]);

                    if ((pe != null) && debug) System.out.println ("INDEXED EDITOR: " + pe);

                    propertyElementEditorClasses[i] = pe == null ? null : pe.getClass();
                }
            }

            return propertyElementEditorClasses;
        }

        // ------------

        private Map propertyElementEditorClassMap;

        Map getPropertyElementEditorClassMap () {
            if (propertyElementEditorClassMap == null) {
                propertyElementEditorClassMap = new LinkedHashMap();

                Class[] propertyElementEditorClasses = getPropertyElementEditorClasses();

                for (int i=0; i<propertyElementEditorClasses.length; i++) {
                    propertyElementEditorClassMap.put (propertyNames[i], propertyElementEditorClasses[i]);
                }
            }
            return propertyElementEditorClassMap;
        }
    }


    // ------------------------------------------------------------------------

    // BeanInfo interface (delegate to backing Data)

    public BeanInfo[] getAdditionalBeanInfo() {
        return data.bi.getAdditionalBeanInfo();
    }

    public BeanDescriptor getBeanDescriptor() {
        return data.bi.getBeanDescriptor();
    }

    public int getDefaultEventIndex() {
        return data.bi.getDefaultEventIndex();
    }

    public int getDefaultPropertyIndex() {
        // The wrapped BeanInfo's index refers to its own property array, so it is looked up in
        // getPropertyDescriptors(), which differs when read/write filtering dropped entries.
        int index = data.bi.getDefaultPropertyIndex();
        return index < 0 ? index : Arrays.asList (getPropertyDescriptors()).indexOf (data.bi.getPropertyDescriptors()[index]);
    }

    public EventSetDescriptor[] getEventSetDescriptors() {
        return data.bi.getEventSetDescriptors();
    }

    public Image getIcon(int iconKind) {
        return data.bi.getIcon (iconKind);
    }

    public MethodDescriptor[] getMethodDescriptors() {
        return data.bi.getMethodDescriptors();
    }

    /**
     * Unlike the other BeanInfo methods, this returns the filtered list held by Data.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        return data.getPropertyDescriptors();
    }

    // Convenience methods available from Data

    /** returns array of String property names */
    public String[] getPropertyNames() {
        return data.propertyNames;
    }

    /** returns array of Class corresponding to available PropertyEditor classes */
    public Class[] getPropertyEditorClasses () {
        return data.getPropertyEditorClasses();
    }

    /** returns array of Class corresponding to available PropertyElementEditor classes */
    public Class[] getPropertyElementEditorClasses () {
        return data.getPropertyElementEditorClasses();
    }

    /** returns new array of PropertyEditors for each property, in order of getPropertyDescriptors() */
    public PropertyEditor[] newPropertyEditors () {
        PropertyEditor[] result = new PropertyEditor[getPropertyEditorClasses().length];

        for (int i=0; i<result.length; i++) {
            // Editors hold per-value state, so classes are cached and a new instance is made on
            // every call instead of sharing instances.
            result[i] = (PropertyEditor) ClassUtils.newInstanceCatching (getPropertyEditorClasses()[i], null);
        }

        return result;
    }

    /** returns new array of PropertyElementEditors for each property, in order of getPropertyDescriptors() */
    public PropertyEditor[] newPropertyElementEditors () {
        PropertyEditor[] result = new PropertyEditor[getPropertyElementEditorClasses().length];

        for (int i=0; i<result.length; i++) {
            result[i] = (PropertyEditor) ClassUtils.newInstanceCatching (getPropertyElementEditorClasses()[i], null);
        }

        return result;
    }

    /** returns Map of EventSetDescriptor values, in order of getEventSetDescriptors(), keyed by name */
    public Map getEventSetDescriptorMap() {
        return data.eventSetDescriptorMap;
    }

    /** returns EventSetDescriptor for specified name */
    public EventSetDescriptor getEventSetDescriptor (String name) {
        return (EventSetDescriptor) data.eventSetDescriptorMap.get (name);
    }

    /** returns Map of MethodDescriptor values, in order of getMethodDescriptors(), keyed by name */
    public Map getMethodDescriptorMap() {
        return data.methodDescriptorMap;
    }

    /** returns MethodDescriptor for specified name */
    public MethodDescriptor getMethodDescriptor (String name) {
        return (MethodDescriptor) data.methodDescriptorMap.get (name);
    }

    /** returns Map of PropertyDescriptor values, in order of getPropertyDescriptors(), keyed by name */
    public Map getPropertyDescriptorMap() {
        return data.propertyDescriptorMap;
    }

    /** returns PropertyDescriptor for specified name */
    public PropertyDescriptor getPropertyDescriptor (String name) {
        return (PropertyDescriptor) data.propertyDescriptorMap.get (name);
    }

    /** returns Set of String property names */
    public Set getPropertyNameSet() {
        // Backed by a HashSet, so iteration order does not follow the descriptor order.
        return data.propertyNameSet;
    }

    /** returns Map of PropertyEditor Class objects, in order of getPropertyDescriptors(), keyed by property name */
    public Map getPropertyEditorClassMap() {
        return data.getPropertyEditorClassMap();
    }

    /** returns PropertyEditor Class for specified name, null if none */
    public Class getPropertyEditorClass (String name) {
        return (Class) data.getPropertyEditorClassMap().get (name);
    }

    /** returns Map of PropertyElementEditor Class objects, in order of getPropertyDescriptors(), keyed by property name */
    public Map getPropertyElementEditorClassMap() {
        return data.getPropertyElementEditorClassMap();
    }

    /** returns PropertyElementEditor Class for specified name, null if none */
    public Class getPropertyElementEditorClass (String name) {
        return (Class) data.getPropertyElementEditorClassMap().get (name);
    }

    /** returns new Map of PropertyEditors, keyed by String property name, in order of getPropertyDescriptors() */
    public Map newPropertyEditorMap() {
        Map result = new LinkedHashMap();

        PropertyEditor[] editors = newPropertyEditors();
        String[] names = getPropertyNames();

        for (int i=0; i<editors.length; i++) {
            // names and editors come from the same descriptor order, so index i refers to one
            // property in both.
            result.put (names[i], editors[i]);
        }

        return result;
    }

    /** returns new PropertyEditors, for named property, null if none */
    public PropertyEditor newPropertyEditor(String name) {
        return (PropertyEditor) ClassUtils.newInstanceCatching (getPropertyEditorClass (name), null);
    }

    /** returns new Map of PropertyElementEditors, keyed by String property name, in order of getPropertyDescriptors() */
    public Map newPropertyElementEditorMap() {
        Map result = new LinkedHashMap();

        PropertyEditor[] editors = newPropertyElementEditors();
        String[] names = getPropertyNames();

        for (int i=0; i<editors.length; i++) {
            result.put (names[i], editors[i]);
        }

        return result;
    }

    /** returns new PropertyElementEditor, for named property, null if none */
    public PropertyEditor newPropertyElementEditor(String name) {
        return (PropertyEditor) ClassUtils.newInstanceCatching (getPropertyElementEditorClass (name), null);
    }
}
