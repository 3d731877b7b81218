/*
 * Sends model reads, writes, creates and removals for one entity type through a write-through
 * cache that each subclass supplies. The cache calls back into writeNew, writeOld and read. These
 * go to the EntityHandler versions through super, so the overridden public methods are not entered
 * again. Bulk listings first try to load every key into the cache, and fall back to a direct
 * EntityHandler query when that fails.
 */
package com.prireren.livingtalks.ejb;

import com.prireren.livingtalks.model.AbstractModel;

import java.util.Collection;
import java.util.Iterator;

import javax.ejb.CreateException;
import javax.ejb.RemoveException;

public abstract class CachingEntityHandler
   extends EntityHandler
   implements DataHandler
{
   /**
    * Gibt cache si aktuellem Server zurueck
    */
   protected abstract WriteThroughCache sharedCache();
   
   public void invalidateCache()
   {
      sharedCache().invalidate();
   }
   
   public AbstractModel getShortmodel(String key)
   {
      return (AbstractModel) sharedCache().read(key);
   }

   public void setModel(AbstractModel model)
      throws CreateException
   {
      sharedCache().writeOld(model.getKey(), model);
   }
   
   public void remove(String key)
      throws RemoveException
   {
      try
      {
         // A null model makes writeOld remove the entity; a RemoveException raised there arrives
         // wrapped in LivingTalksCreateException.
         sharedCache().writeOld(key, null);
      }
      catch( LivingTalksCreateException le )
      {
         // When a RemoveException is nested, it is rethrown unchanged; otherwise a new one names
         // the key and the nested cause.
         if (le.getNested() != null && le.getNested() instanceof RemoveException)
            throw (RemoveException)le.getNested();
         else
            throw new RemoveException(
               "Item (" + key + ") could not be removed: " + le.getMessage()
               + "<br>\n" + le.getNested());
      }
      catch( CreateException ce )
      {
         throw new RemoveException(
            "Item (" + key + ") could not be removed: " + ce.getMessage()
         );
      }
   }
   
   public String create(AbstractModel model)
      throws CreateException
   {
      return sharedCache().writeNew(model.getKey(), model);
   }
   
   public Collection getShortmodelsAll()
   {
      if( !sharedCache().isFilled() )
      {
         tryToFillCache();
      }
      // Filling can fail and leave the flag false, so the listing then comes straight from
      // EntityHandler instead of from a partly filled cache.
      if( !sharedCache().isFilled() ) return super.getShortmodelsAll();
      
      return sharedCache().getAllData();
   }

   public Collection getKeysAll()
   {
      if( !sharedCache().isFilled() )
      {
         tryToFillCache();
      }
      if( !sharedCache().isFilled() ) return super.getKeysAll();
      
      return sharedCache().getAllKeys();
   }

   // callback method for WriteThroughCache
   public String writeNew(String key, Object data)
      throws CreateException
   {
      // super is required here, because this.create would go back into the cache and loop.
      return super.create((AbstractModel) data);
   }

   // callback method for WriteThroughCache
   public void writeOld(String key, Object data)
      throws CreateException
   {
      if( data == null )
      {
         try
         {
            super.remove(key);
         }
         catch( RemoveException re )
         {
            throw new LivingTalksCreateException(re);
         }
      }
      else
      {
         super.setModel((AbstractModel) data);
      }
   }

   // callback method for WriteThroughCache
   public Object read(String key)
   {
      return super.getShortmodel(key);
   }
   
   private void tryToFillCache()
   {
      try
      {
         // The flag is cleared first, so a fill stopped by an exception is never reported as
         // complete.
         sharedCache().setFilled(false);
         Collection keys = super.getKeysAll();
         for( Iterator i = keys.iterator(); i.hasNext(); )
            sharedCache().read((String)i.next());
         sharedCache().setFilled(true);
      }
      catch( Exception ex )
      {
         // The error is only logged; callers see the failure through isFilled.
         System.err.println(
            "Warning: Cache not filled, in class "
            + getClass().getName() + ", reason is: \n" + ex);
      }
   }
   
   protected CachingEntityHandler(String homeName, Class _homeClass)
   {
      super(homeName, _homeClass);
   }
}
