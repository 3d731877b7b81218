/*
 * Reads and writes one kind of model container through the manager, building method and class
 * names at run time from the capitalised container name. For "talk" these become getTalkKeysAll,
 * removeTalk, createTalk, setTalkModel, getTalkModel and the class TalkModel. fromElement applies
 * a DOM element's children to the manager according to the mode and counts each outcome in the
 * ImportResult. Each successful delete, create or change spends one unit of the operation budget.
 * toElement does the reverse and emits one child per stored key.
 */
package com.prireren.livingtalks.xml;

import com.prireren.flabes.util.StringUtils;
import com.prireren.flabes.util.beans.BeanToDOM;
import com.prireren.flabes.util.beans.DOMToBean;
import com.prireren.flabes.xml.DOMUtils;
import com.prireren.flabes.xml.DOMable;
import com.prireren.flabes.xml.ElementListIterator;
import com.prireren.livingtalks.ejb.Manage;
import com.prireren.livingtalks.model.AbstractModel;
import com.prireren.livingtalks.model.LTUtils;
import com.prireren.livingtalks.model.LivingTalksException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;

import javax.ejb.DuplicateKeyException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A DOMContainer implements a Bean for access to a specific Model-Container
 * accessed from a given Manage object.
 */
public class DOMContainer implements DOMable
{
  /**
   * Revision string written into exported save sets.
   */
  public static final String REVISION = "1.1";
  
  /**
   * IMPORT deletes every existing entry before creating the element's entries, ADD only creates,
   * and CHANGE creates but updates an entry whose key already exists.
   */
  public static final int IMPORT = 1;
  public static final int ADD = 2;
  public static final int CHANGE = 3;
  
  private Manage mgr;
  private int mode;
  private boolean ignoreError;
  /**
   * Supplied by the caller, so its counts and exceptions can be read after fromElement returns.
   */
  private ImportResult result;
  /**
   * Remaining budget of deletes, creates and changes; at zero or below, further operations fail
   * with an import-limit exception.
   */
  private int maxops;
  
  private String containerName;
  private String className;
  
  /**
   * Defaults: IMPORT mode, a fresh result, errors rethrown, and a budget of Integer.MAX_VALUE
   * operations.
   */
  public DOMContainer(Manage mgr)
  {
    this(mgr, null, IMPORT, new ImportResult(), false, Integer.MAX_VALUE);
  }
  
  public DOMContainer(Manage mgr, String containerName)
  {
    this(mgr, containerName, IMPORT, new ImportResult(), false, Integer.MAX_VALUE);
  }
  
  public DOMContainer(Manage mgr, String containerName,
                      int mode, ImportResult result,
                      boolean ignoreError, int maxops)
  {
    this.mgr = mgr;
    setContainerName(containerName);
    
    this.mode = mode;
    this.result = result;
    this.ignoreError = ignoreError;
    this.maxops = maxops;
  }

  public final String getContainerName()
  {
    return containerName;
  }

  public final void setContainerName(String containerName)
  {
    this.containerName = containerName;
    // Kept in step with containerName because every reflective lookup uses the capitalised form,
    // for example "author" gives "Author".
    className = StringUtils.capitalize(containerName);
  }
  
  // implementation of DOMable
  
  public void fromElement(Element elem)
  {
    try
    {
      // In IMPORT mode all existing entries are removed first, so the container ends up holding
      // only what the element supplies.
      if (mode == IMPORT)
      {
        Method get_KeysAll = Manage.class.getMethod("get" + className + "KeysAll", null);

        Collection oldcontent = (Collection)get_KeysAll.invoke(mgr, null);

        for (Iterator i = oldcontent.iterator(); i.hasNext(); )
        {          
          try
          {
            String key = (String)i.next();
            
            // The budget is checked before each removal; this exception is caught just below and
            // counted as not deleted.
            if (maxops <= 0)
              throw new LivingTalksException("Import limit reached!"
                                             + " You are not the superuser..."
                                             + "<br>\n"
                                             + getContainerName()
                                             + " not deleted: "
                                             + key,this,null);
  
            try
            {
              Method remove_ = Manage.class.getMethod("remove" + className, String.class);
  
              remove_.invoke(mgr, new String[] { key });
  
              result.deleted++;
  
              maxops--;
            }
            catch (Exception ex)
            {
              LTUtils.handleException(ex, this, getContainerName() + " not deleted: ", key);
            }
          }
          catch (LivingTalksException le)
          {
            result.notdeleted++;
            result.exceptions.add(le);
            // With ignoreError false the first failure aborts the whole import; otherwise it is
            // recorded and the loop goes on.
            if (!ignoreError)
              throw le;
          }
        }
      }
      for (Iterator i = new ElementListIterator(elem); i.hasNext(); )
      {
        // Reset for each element so the catch below charges notchanged only when this element took
        // the update path.
        boolean change = false;
    
        try
        {
          String key = null;
      
          try
          {
            Element ejbElement = (Element)i.next();
      
            Class modelClass = Class.forName("com.prireren.livingtalks.model." + className + "Model");
            // newInstance needs a public no-argument constructor on the model class.
            AbstractModel model = (AbstractModel)modelClass.newInstance();
        
            new DOMToBean(model, ejbElement);
        
            key = model != null ? model.getKey() : ejbElement != null ? ejbElement.getAttribute("name") : "?";

            if (maxops <= 0)
              throw new LivingTalksException("Import limit reached!"
                                             + " You are not the superuser..."
                                             + "<br>\n"
                                             + getContainerName()
                                             + " not inserted: "
                                             + key,this,null);
              
            try
            {
              Method create_ = Manage.class.getMethod("create" + className, model.getClass());
              
              create_.invoke(mgr, model);

              result.created++;

              maxops--;
            }
            catch (InvocationTargetException ie)
            {
              // Only a DuplicateKeyException in CHANGE mode turns the failed create into an
              // update; anything else, including that exception in IMPORT or ADD mode, is
              // rethrown.
              change = mode == CHANGE?(ie.getTargetException() instanceof DuplicateKeyException):false;
              
              if (!change)
                throw ie; // raise other exceptions, except for DuplicateKeyException when in CHANGE mode
            }
              
            // if in CHANGE mode, check whether create method
            // raised DuplicateKeyException an catch it here by changing model
            // instead of creating one...:
            if (change)
            {
              // The same model object, already filled from the element, replaces the stored entry
              // that has the duplicate key.
              Method set_Model = Manage.class.getMethod("set" + className + "Model", model.getClass());
              
              set_Model.invoke(mgr, model);

              result.changed++;

              maxops--;
            }
          }
          catch (Exception ex)
          {
            LTUtils.handleException(ex, this, getContainerName() + " not created: ", key);
          }
        }
        catch (LivingTalksException le)
        {
          if (change)
            result.notchanged++;
          else
            result.notcreated++;
          result.exceptions.add(le);
          if (!ignoreError)
            throw le;
        }
      }
    }
    catch (Exception ex)
    {
      // Every exception that reaches here, including a rethrown per-entry failure, is recorded as
      // a container-level failure. It goes on to handleException only when ignoreError is false.
      result.exceptions.add(new LivingTalksException("Cannot create container " + getContainerName(), this, ex));
      if (!ignoreError)
      {
        LTUtils.handleException(ex, this, "Cannot create container "+getContainerName() + " from DOM element", null);
      }
    }
  }
  
  public Element toElement(Document doc, String tagName)
  {
    try
    {
      Element containerElement = doc.createElement(tagName);
      // Records the model class, so a reader can tell which model type the children hold.
      containerElement.setAttribute("declared-type", "com.prireren.livingtalks.model." +
                                    className + "Model"); 
      
      Method get_KeysAll = Manage.class.getMethod("get" + className + "KeysAll", null);
                                       
      Collection allEJBKeys = (Collection)get_KeysAll.invoke(mgr, null);
      
      for (Iterator i = allEJBKeys.iterator(); i.hasNext(); )
      {
        String key = (String)i.next();
        
        Method get_Model = Manage.class.getMethod("get" + className + "Model", String.class);
          
        AbstractModel model = (AbstractModel)get_Model.invoke(mgr, new String[] { key });
        
        Element ejbElement = new BeanToDOM(model, doc, getContainerName()).toElement();
          
        // The key is also written as a name attribute on each child.
        ejbElement.setAttribute("name", key);
        
        containerElement.appendChild(ejbElement);
      }

      return containerElement;
    }
    catch (Exception e)
    {
      LTUtils.handleException(e, this, "Cannot create DOM element for container " + getContainerName(), null);
      // The caller gets null when any step fails, after the exception has gone to handleException.
      return null;
    }
  }

  public Element toElement(Document doc)
  {
    return toElement(doc, getTagName());
  }
  
  public String getTagName()
  {
    return getContainerName() + "s";
  }
  
  // testing
  
  public static void main(String[] args)
  {
    try
    {
      // Round-trip check: the author container is serialised as a bean, written as XML, read back
      // into a new container and written again.
      Manage mgr = LTUtils.createManage();

      {
        Object bean = new DOMContainer(mgr, "author");

        Element asDOM = new BeanToDOM(bean).toElement();

        DOMUtils.writeAsXML(asDOM);

        Object newBean = new DOMContainer(mgr, "author");

        new DOMToBean(newBean, asDOM);

        Element newAsDOM = new BeanToDOM(newBean).toElement();

        DOMUtils.writeAsXML(newAsDOM);
      }

      System.exit(0);
    }
    catch (Exception e)
    {
      e.printStackTrace(System.err);
      System.exit(-1);
    }
  }
}
