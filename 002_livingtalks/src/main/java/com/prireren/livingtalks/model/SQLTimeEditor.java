package com.prireren.livingtalks.model;

import com.prireren.flabes.util.StringUtils;

import java.beans.PropertyEditorSupport;
import java.sql.Time;

/**
 * A proper java beans PropertyEditor.
 * Represents/maintains a java.sql.Time as a string
 * in the format hh24:mi.
 */
public class SQLTimeEditor extends PropertyEditorSupport {

    /**
     * Get as appropriately formatted time string.
     * Overwrites the super implementation.
     */
    public String getAsText() {
        // The value must be non-null; 9:05 gives "09:05".
        Time value = (Time) getValue();
        return
            "" +
            StringUtils.flushRight("" + value.getHours(), 2, '0') + ":" +
            StringUtils.flushRight("" + value.getMinutes(), 2, '0');
    }

    /**
     * Set from a string in the format hh24:mi
     * Set seconds and milliseconds always to zero.
     * Overwrites the super implementation.
     */
    public void setAsText(String text) {
        // Positions are fixed, so the hour needs two digits and "9:05" is rejected. Seconds stay 0
        // from this constructor.
        Time value = new java.sql.Time(12, 0, 0);
        value.setHours(LTUtils.parseInt(text.substring(0, 2)));
        value.setMinutes(LTUtils.parseInt(text.substring(3, 5)));
        setValue(value);
    }

}
