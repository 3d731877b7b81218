package com.prireren.livingtalks.model;

import com.prireren.flabes.util.beans.DefaultBeanInfo;

public class TrackModelBeanInfo
extends DefaultBeanInfo
{

    public TrackModelBeanInfo()
    {
        super();
        getPropertyDescriptor("date").setPropertyEditorClass((sqlDateEditorClass == null)?(sqlDateEditorClass = classForName("com.prireren.livingtalks.model.SQLDateEditor")):sqlDateEditorClass);
    } // TrackModelBeanInfo()
    static Class sqlDateEditorClass;
    static Class classForName(String name) throws NoClassDefFoundError {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    } // classForName
}
