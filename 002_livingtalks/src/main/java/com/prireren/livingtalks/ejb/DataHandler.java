package com.prireren.livingtalks.ejb;

import javax.ejb.CreateException;

/**
 * Reads and writes data objects by key; WriteThroughCache puts its cache in front of one.
 */
public interface DataHandler
{
    /**
     * Writes new data and returns the key it is stored under, which may differ from the given one.
     */
    public String writeNew(String key, Object data) throws CreateException;

    /**
     * Writes the data of an existing key; null data removes it.
     */
    public void writeOld(String key, Object data) throws CreateException;

    /**
     * Returns the data of the key, or null if there is none.
     */
    public Object read(String key);
}
