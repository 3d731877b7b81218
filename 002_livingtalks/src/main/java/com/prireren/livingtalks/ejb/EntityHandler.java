package com.prireren.livingtalks.ejb;

import com.prireren.livingtalks.model.AbstractModel;
import com.prireren.livingtalks.model.LTUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.TreeSet;

import javax.ejb.CreateException;
import javax.ejb.DuplicateKeyException;
import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;

/**
 * Uncached access to the entities of one home: the subclass fills the Method fields with the
 * remote interface's getModel and putModel and the home's create and finders.
 */
public class EntityHandler
{
   protected EJBHome home;

   protected Method getterModel;
   protected Method setterModel;
   protected Method creatorModel;
   protected Method finderByPrimaryKey;
   protected Method finderAll;
   /**
    * The extra finders of the home; finder1 and finder1a take one argument, finder2 two.
    */
   protected Method finder1;
   protected Method finder1a;
   protected Method finder2;

   public EntityHandler(String homeName, Class homeClass)
   {
      home = LTUtils.lookupHome(homeName, homeClass);
   }

   /**
    * Returns the model of the key made short, or null for an unknown key.
    */
   public AbstractModel getShortmodel(String key)
   {
      AbstractModel model = getModel(key);
      if( model != null )
         model.makeShort();
      return model;
   }

   /**
    * Returns the full model of the key, or null for an unknown key.
    */
   public AbstractModel getModel(String key)
   {
      EJBObject entity = findOrNull(key);
      return entity == null ? null : (AbstractModel) invoke(getterModel, entity, new Object[0], key);
   }

   public void setModel(AbstractModel model)
      throws CreateException
   {
      EJBObject entity = findOrNull(model.getKey());
      if( entity == null )
         throw new LivingTalksCreateException(
            new FinderException("Item (" + model.getKey() + ") could not be found"));
      try
      {
         setterModel.invoke(entity, new Object[] { model });
      }
      catch( Exception ex )
      {
         throw asCreateException(ex);
      }
   }

   public void remove(String key)
      throws RemoveException
   {
      EJBObject entity = findOrNull(key);
      if( entity == null )
         throw new RemoveException("Item (" + key + ") could not be found");
      try
      {
         entity.remove();
      }
      catch( java.rmi.RemoteException re )
      {
         LTUtils.handleException(re, this, null, key);
      }
   }

   /**
    * Creates the entity and returns its key. The container raises no DuplicateKeyException, so a
    * key given with the model (not left for generation) is checked here.
    */
   public String create(AbstractModel model)
      throws CreateException
   {
      boolean generated = model.isKeyCreatable() && model.getAutoKey().equals(model.getKey());
      if( !generated && findOrNull(model.getKey()) != null )
         throw new DuplicateKeyException("Item (" + model.getKey() + ") does already exist");
      try
      {
         EJBObject entity = (EJBObject) creatorModel.invoke(home, new Object[] { model });
         return (String) entity.getPrimaryKey();
      }
      catch( Exception ex )
      {
         throw asCreateException(ex);
      }
   }

   public Collection getShortmodelsAll()
   {
      Collection result = new ArrayList();
      for( Iterator i = getKeysAll().iterator(); i.hasNext(); )
      {
         AbstractModel model = getShortmodel((String) i.next());
         if( model != null )
            result.add(model);
      }
      return result;
   }

   public Collection getKeysAll()
   {
      return keys(finderAll, new Object[0]);
   }

   public Collection getKeysByFinder1(Object arg)
   {
      return keys(finder1, new Object[] { arg });
   }

   public Collection getKeysByFinder1a(Object arg)
   {
      return keys(finder1a, new Object[] { arg });
   }

   public Collection getKeysByFinder2(Object arg1, Object arg2)
   {
      return keys(finder2, new Object[] { arg1, arg2 });
   }

   /**
    * Returns the sorted keys of the entities the finder gives.
    */
   private Collection keys(Method finder, Object[] args)
   {
      Collection entities = (Collection) invoke(finder, home, args, null);
      TreeSet keys = new TreeSet();
      try
      {
         for( Iterator i = entities.iterator(); i.hasNext(); )
            keys.add(((EJBObject) i.next()).getPrimaryKey());
      }
      catch( java.rmi.RemoteException re )
      {
         LTUtils.handleException(re, this, null, null);
      }
      return new ArrayList(keys);
   }

   private EJBObject findOrNull(String key)
   {
      if( key == null )
         return null;
      try
      {
         return (EJBObject) finderByPrimaryKey.invoke(home, new Object[] { key });
      }
      catch( InvocationTargetException ie )
      {
         if( ie.getTargetException() instanceof FinderException )
            return null;
         LTUtils.handleException(ie, this, null, key);
      }
      catch( IllegalAccessException ae )
      {
         LTUtils.handleException(ae, this, null, key);
      }
      return null;
   }

   /**
    * Invokes the method; any failure goes to LTUtils.handleException, which throws.
    */
   private Object invoke(Method method, Object target, Object[] args, String item)
   {
      try
      {
         return method.invoke(target, args);
      }
      catch( Exception ex )
      {
         LTUtils.handleException(ex, this, null, item);
         return null;
      }
   }

   /**
    * Passes on the CreateException a create or putModel raised; other failures are nested.
    */
   private CreateException asCreateException(Exception ex)
   {
      Throwable target = ex instanceof InvocationTargetException
         ? ((InvocationTargetException) ex).getTargetException() : ex;
      if( target instanceof CreateException )
         return (CreateException) target;
      return new LivingTalksCreateException(target);
   }
}
