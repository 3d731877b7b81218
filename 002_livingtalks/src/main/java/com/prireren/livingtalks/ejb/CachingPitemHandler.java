/*
 * Binds the shared write-through caching logic to Pitem entities. It looks up the Pitem model
 * accessors and the PitemHome create and finder methods by reflection, and sharedCache gives all
 * instances one lazily built cache.
 */
package com.prireren.livingtalks.ejb;

import com.prireren.livingtalks.model.LTUtils;
import com.prireren.livingtalks.model.PitemModel;

class CachingPitemHandler
   extends CachingEntityHandler
{
   /**
    * Static and separate from the other handlers' caches; it stays null until sharedCache first
    * runs.
    */
   private static WriteThroughCache cache = null;
   
   
   public CachingPitemHandler(String name)
   {
      super(name, PitemHome.class);
      try
      {
         this.getterModel = Pitem.class.getMethod("getModel", null);
         this.setterModel = Pitem.class.getMethod("putModel", PitemModel.class);
         this.creatorModel = PitemHome.class.getMethod("create", PitemModel.class);
         this.finderByPrimaryKey = PitemHome.class.getMethod("findByPrimaryKey", String.class);
         this.finderAll = PitemHome.class.getMethod("findAll", null);
         this.finder1 = PitemHome.class.getMethod("findByBlockKey", String.class);
         // A second single-key finder, by track key, goes into finder1a next to the block-key
         // finder in finder1.
         this.finder1a = PitemHome.class.getMethod("findByTrackKey", String.class);
      }
      catch( java.lang.NoSuchMethodException ne )
      {
         // A failed lookup leaves the fields after it unset and passes the error to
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
      synchronized (CachingPitemHandler.class)
      {
         return ((cache == null) ? (cache = new WriteThroughCache(this)) : cache);
      }
   }
}
