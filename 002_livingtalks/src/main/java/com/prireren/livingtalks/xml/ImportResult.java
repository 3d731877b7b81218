/*
 * Collects the outcome of one import: counters for done and not-done record operations, rollback
 * state and the warnings and errors raised.
 */
package com.prireren.livingtalks.xml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

public class ImportResult implements Serializable {
  public boolean rolledBack = false;
  public int deleted = 0;
  public int created = 0;
  public int changed = 0;
  public int notdeleted = 0;
  public int notcreated = 0;
  public int notchanged = 0;
  public Collection exceptions = new ArrayList();
}
