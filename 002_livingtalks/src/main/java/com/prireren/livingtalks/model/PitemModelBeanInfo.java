package com.prireren.livingtalks.model;

import com.prireren.flabes.util.beans.DefaultBeanInfo;

/**
 * A proper java beans BeanInfo.
 * Extended to define propertyEditorClass for the start field
 */
public class PitemModelBeanInfo extends DefaultBeanInfo {

    /**
     * Customize the default bean info of the super class.
     * Set the propertyEditorClass for
     * the field "start" to SQLTimeEditor.
     */
    public PitemModelBeanInfo() {
        ((DefaultBeanInfo) this).
            getPropertyDescriptor("start").setPropertyEditorClass(
                (sqlTimeEditorClass != null) ? sqlTimeEditorClass : (sqlTimeEditorClass = loadClass("com.prireren.livingtalks.model.SQLTimeEditor"))
            );
    }

    /**
     * Wraps Class.forName so the checked ClassNotFoundException becomes an Error and the
     * constructor needs no throws clause.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Filled on first construction and reused afterwards.
     */
    static Class sqlTimeEditorClass;

}
