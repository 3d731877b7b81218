/*
 * Binds the shared write-through caching logic to type entities: reflection finds the Type model
 * accessors and the TypeHome create and finder methods, and sharedCache gives all instances one
 * cache, built on first use.
 */
package com.prireren.livingtalks.ejb;

import com.prireren.livingtalks.model.LTUtils;
import com.prireren.livingtalks.model.TypeModel;

class CachingTypeHandler
   extends CachingEntityHandler
{
   /**
    * Static, so all type handlers share this one cache; it stays null until the first sharedCache
    * call.
    */
   private static WriteThroughCache cache = null;
   
   public CachingTypeHandler(String name)
   {
      super(name, TypeHome.class);
      try
      {
         this.getterModel = Type.class.getMethod("getModel", null);
         this.setterModel = Type.class.getMethod("putModel", TypeModel.class);
         this.creatorModel = TypeHome.class.getMethod("create", TypeModel.class);
         this.finderByPrimaryKey = TypeHome.class.getMethod("findByPrimaryKey", String.class);
         // Only the primary-key and findAll finders are registered; no keyed finder fields are set
         // for types.
         this.finderAll = TypeHome.class.getMethod("findAll", null);
      }
      catch( java.lang.NoSuchMethodException ne )
      {
         // A failed lookup leaves the fields after it unset.
         LTUtils.handleException(ne, this, null, null);
      }
   }
   
   /**
    * Gibt cache si aktuellem Server zurueck
    */
   protected WriteThroughCache sharedCache()
   {
      // one lock for all instances, so that threads asking at once get one cache
      synchronized (CachingTypeHandler.class)
      {
         return ((cache == null) ? (cache = new WriteThroughCache(this)) : cache);
      }
   }
}
