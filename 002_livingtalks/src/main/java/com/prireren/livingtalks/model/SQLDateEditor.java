package com.prireren.livingtalks.model;

import com.prireren.flabes.util.StringUtils;

import java.beans.PropertyEditorSupport;
import java.sql.Date;

/**
 * A proper java beans PropertyEditor.
 * Represents/maintains a java.sql.Date as a string
 * in the format dd.mm.yyyy.
 */
public class SQLDateEditor extends PropertyEditorSupport {

    /**
     * Get as appropriately formatted date string.
     * Overwrites the super implementation.
     */
    public String getAsText() {
        // The value must be a non-null java.sql.Date. getMonth is zero-based and getYear counts
        // from 1900, so 5 March 2004 gives "05.03.2004".
        Date value = (Date) getValue();
        return
            "" +
            StringUtils.flushRight(value.getDate() + "", 2, '0') + "." +
            StringUtils.flushRight(value.getMonth() + 1 + "", 2, '0') + "." +
            (value.getYear() + 1900);
    }

    /**
     * Set from a string in the format dd.mm.yyyy
     * Overwrites the super implementation.
     */
    public void setAsText(String text) {
        // The text needs at least 10 characters in fixed positions dd.mm.yyyy; separators are not
        // checked. "31.01.2004" sets month 0, then year 104, then day 31. Date is lenient, so
        // "29.02.2003" rolls over to 1 March.
        Date value = new java.sql.Date(2000, 1, 1);
        value.setMonth(LTUtils.parseInt(text.substring(3, 5)) - 1);
        value.setYear(LTUtils.parseInt(text.substring(6, 10)) - 1900);
        // The day is set last so it is not rolled over by the initial month
        value.setDate(LTUtils.parseInt(text.substring(0, 2)));
        setValue(value);
    }

}
