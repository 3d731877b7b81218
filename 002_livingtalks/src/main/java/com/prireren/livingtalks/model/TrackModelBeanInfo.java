/*
 * Keeps the DefaultBeanInfo property descriptors but sets SQLDateEditor as the editor class for
 * the date property.
 */
package com.prireren.livingtalks.model;

import com.prireren.flabes.util.beans.DefaultBeanInfo;

public class TrackModelBeanInfo
extends DefaultBeanInfo
{

    public TrackModelBeanInfo()
    {
        super();
        getPropertyDescriptor("date").setPropertyEditorClass(SQLDateEditor.class);
    } // TrackModelBeanInfo()
}
