package com.prireren.flabes.util.beans;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps property names to XML tags; a name without a custom tag is used as its own tag.
 */
public class PropertyMap {

    // ------------------------------------------------------------------------
    /**
     * PropertyMap object provides mapping from property name to XML tag.
     * String alternatePropertyTags is specified as a sequence of alternating
     * String property names and XML tags mapping.
     */

    public PropertyMap (String[] alternatePropertyTags) {

        if (alternatePropertyTags != null) {
            if (alternatePropertyTags.length % 2 != 0)
                throw new IllegalArgumentException ("expecting alternating property name/XML tag sequence");

            // Pairs are read as name, tag; a name given twice keeps its last tag.
            for (int i=0; i<alternatePropertyTags.length; i+=2)
                map.put (alternatePropertyTags[i], alternatePropertyTags[i+1]);
        }
    }

    /** creates PropertyMap object without custom property name/XML tag mapping */
    public PropertyMap() {
        this (null);
    }

    /** returns XML tag associated with passed property name */
    public String getTag (String propertyName) {
        String result = (String) map.get (propertyName);
        // Fallback: for {"firstName", "first-name"}, getTag("firstName") is "first-name" and
        // getTag("age") is "age".
        return result != null ? result : propertyName;
    }

    /** returns the property name/XML tag mapping as a string */
    public String toString() {
        return map.toString();
    }

    // ------------------------------------------------------------------------

    private Map map = new HashMap();
}
