/*
 * Binds the shared write-through caching logic to block entities: the constructor looks up the
 * Block model accessors and the BlockHome create and finder methods by reflection, and sharedCache
 * gives every instance one lazily built cache.
 */
package com.prireren.livingtalks.ejb;

import com.prireren.livingtalks.model.BlockModel;
import com.prireren.livingtalks.model.LTUtils;

class CachingBlockHandler
   extends CachingEntityHandler
{
   /**
    * Static, so all instances of this class share one cache; it stays null until the first
    * sharedCache call.
    */
   private static WriteThroughCache cache = null;
   
   public CachingBlockHandler(String name)
   {
      super(name, BlockHome.class);
      
      try
      {
         this.getterModel = Block.class.getMethod("getModel", null);
         this.setterModel = Block.class.getMethod("putModel", BlockModel.class);
         this.creatorModel = BlockHome.class.getMethod("create", BlockModel.class);
         this.finderByPrimaryKey = BlockHome.class.getMethod("findByPrimaryKey", String.class);
         this.finderAll = BlockHome.class.getMethod("findAll", null);
         this.finder1 = BlockHome.class.getMethod("findByTalkList", String.class);
      }
      catch( java.lang.NoSuchMethodException ne )
      {
         // A failed lookup skips the assignments after it, and the error goes to
         // LTUtils.handleException.
         LTUtils.handleException(ne, this, null, null);
      }
   }
   
   /**
    * Gibt cache si aktuellem Server zurueck
    */
   protected WriteThroughCache sharedCache()
   {
      // one lock for all instances, so that threads asking at once get one cache
      synchronized (CachingBlockHandler.class)
      {
         // The instance that asks first is the one handed to the new cache.
         return ((cache == null) ? (cache = new WriteThroughCache(this)) : cache);
      }
   }
}
