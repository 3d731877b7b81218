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
        getPropertyDescriptor("start").setPropertyEditorClass(SQLTimeEditor.class);
    }

}
