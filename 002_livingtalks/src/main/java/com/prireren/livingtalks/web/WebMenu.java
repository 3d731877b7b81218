/*
 * Builds a list of menu items that renders itself as HTML option elements. Constructors chain down
 * to the four-argument one, which sets the separator strings, fills items through addAll and then
 * marks the first item whose value matches the given selection. Every insertion passes through
 * add(Object), which accepts Items and turns Strings into display-only Items. toString walks the
 * list in order and escapes each value and display text.
 */
package com.prireren.livingtalks.web;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

/** Holds one menu of our model, ie, so that it can just be dumped to
    (some) HTML as it is.. (HTML menu items are <Code>
    &lt;option value="..."&gt;title&lt;/option | maybe selected&gt; </Code>.)
*/
public class WebMenu extends LinkedList {

  /**
   * Items must be added before selectFirst runs, because it can only mark items already in the
   * list.
   */
  public WebMenu(String sepValue, String sepDisplay, Collection c, String selected) {
    setSepValue(sepValue);
    setSepDisplay(sepDisplay);
    addAll(c);  
    selectFirst(selected);
  }

  public WebMenu(String sepValue, String sepDisplay, Collection c1, Collection c2, String selected) {
    // The chained constructor passes a null selection, so nothing is selected until the last line
    // here. A separator goes in only when both collections have items; for example c1 {"a"} and c2
    // {"b"} give a, separator, b.
    this(sepValue,sepDisplay,c1);
    if (!(c1.isEmpty() || c2.isEmpty())) addSeparator();
    addAll(c2);  
    selectFirst(selected);
  }

  public WebMenu(String sepValue, String sepDisplay, Collection c) {
    this(sepValue, sepDisplay, c, null);
  }

  public WebMenu(String sepValue, String sepDisplay) {
    this(sepValue, sepDisplay, defaultItems);
  }

  public WebMenu(Collection c1, Collection c2, String selected) {
    this(defaultSepValue, defaultSepDisplay, c1, c2, selected);
  }

  public WebMenu(Collection c1, Collection c2) {
    this(defaultSepValue, defaultSepDisplay, c1, c2, null);
  }

  public WebMenu(Collection c, String selected) {
    this(defaultSepValue, defaultSepDisplay, c, selected);
  }

  public WebMenu(Collection c) {
    this(defaultSepValue, defaultSepDisplay, c);
  }

  public WebMenu() {
    this(defaultSepValue, defaultSepDisplay, defaultItems);
  }


  private static String defaultSepValue = "";
  private static String defaultSepDisplay = "----------------";
  /**
   * Constructors without a collection use this empty list, so addAll returns false and the menu
   * starts empty.
   */
  private static        Collection defaultItems    = new ArrayList(0);
 
  
  // value for every '-----' kind of menu item.. (default is "")

  private String          sepValue;
  public  String getSepValue()            {return sepValue;}
  public  void   setSepValue(String sepValue) {this.sepValue = sepValue;}

  // similarly display string for separator (default is "----------------")

  private String          sepDisplay;
  public  String getSepDisplay()            {return sepDisplay;}
  public  void   setSepDisplay(String sepDisplay) {this.sepDisplay = sepDisplay;}
  
  
  //---
  // selected item(s)
  //---

  public void unselect() {
    // Clears every flag; selectFirst only ever sets one, so call this first to move a selection.
    for (Iterator i=iterator(); i.hasNext(); ) {
      ((WebMenu.Item)i.next()).setSelected(false);
    }
  }

  /**
   * A null selection leaves the menu untouched. Matching uses getValue, so a display-only
   * Item("Yes") matches "Yes". Only the first match is marked and earlier flags are kept.
   */
  public void selectFirst(String selected) {
    if (selected == null)                                                return;
    for (Iterator i=iterator(); i.hasNext();) {
      WebMenu.Item item = (WebMenu.Item)i.next();
      if (selected.equals(item.getValue())) {
        item.setSelected(true);
        break;
      }
    }
  }

  //---
  // representation for one menu item
  //---

  public static class Item {

    public Item(String value, String display, boolean selected) {
      setValue(value);
      setDisplay(display);
      setSelected(selected);
    }

    public Item(String value, String display) {
      this(value, display, false);
    }

    public Item(String display) {
      this(null, display, false);
    }

    public Item() {
      this(null, null, false);
    }


    private String value;
    /**
     * With no value set the display text doubles as the value, so Item("Yes") renders value="Yes".
     */
    public  String getValue()            {return (value == null ? getDisplay() : value);}
    public  void   setValue(String value) {this.value = value;}
    
    // display or title is what is shown/visible to the user
    
    private String display;
    public  String getDisplay()            {return display;}
    public  void   setDisplay(String display) {this.display = display;}
 
    // menu item can be preselected by setting this property
    
    private boolean selected;
    public  boolean isSelected()            {return selected;}
    public  void    setSelected(boolean selected) {this.selected = selected;}
 
  } // end of Item

  //---
  // returns the items as HTML option elements
  //---

  public String toString() {
    StringBuffer options = new StringBuffer(4000);
    for (Iterator i=iterator(); i.hasNext(); ) {
      WebMenu.Item item = (WebMenu.Item)i.next();
      // Both the attribute and the element text are escaped, so quotes or angle brackets in data
      // cannot break the option markup.
      options.append("<option value=\"" + escapeHtml(item.getValue()) + "\"");
      if (item.isSelected()) options.append(" selected");
      options.append(">" + escapeHtml(item.getDisplay()) + "</option>\n");
    }
    return options.toString();
  }

  static String escapeHtml(String text) {
    // String.valueOf turns null into "null", so a bare Item() renders as value="null" with text
    // null.
    String s = String.valueOf(text);
    StringBuffer out = new StringBuffer(s.length() + 16);
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      // Only these five characters are replaced; for example a"b becomes a&quot;b, and every other
      // character is copied as is.
      switch (c) {
        case '&':  out.append("&amp;");  break;
        case '<':  out.append("&lt;");   break;
        case '>':  out.append("&gt;");   break;
        case '"':  out.append("&quot;"); break;
        case '\'': out.append("&#39;");  break;
        default:   out.append(c);
      }
    }
    return out.toString();
  }

  //---
  // add (differentiated) and addSeparator methods
  //---

  public boolean add(WebMenu.Item item) {
    return super.add(item);
  }

  public boolean add(String value, String display) {
    return add(new Item(value, display));
  }

  public boolean add(String display) {
    return add(new Item(display));
  }

  public boolean addSeparator() {
    // The separator is an ordinary Item built from the current separator strings, so setters
    // called later do not change separators already added.
    return add(getSepValue(), getSepDisplay());
  }

  // only Items and Strings are accepted

  public boolean add(Object object) {
    // Strings become display-only Items; any other type is rejected with an exception.
    if (object instanceof Item)   return add((Item)object);
    if (object instanceof String) return add((String)object);
    else throw new IllegalArgumentException("cannot add non-Item/non-String objects (" +
					    "here: " + object.getClass().getName() + 
					    ") to Web menu");
  }

  //---
  // addAll
  //---

  public boolean addAll(Collection c) {
    // Each element passes through add(Object), so an unsupported element throws after the earlier
    // ones have already been added.
    if (c.isEmpty()) return false;
    for (Iterator i=c.iterator(); i.hasNext();) {
      add(i.next());  
    }
    return true;
  }

  
}
