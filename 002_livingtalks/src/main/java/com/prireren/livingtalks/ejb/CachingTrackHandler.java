/*
 * Binds the shared write-through caching logic to track entities. Reflection finds the Track model
 * accessors and the TrackHome create and finder methods, and sharedCache gives every instance one
 * cache, built on first use.
 */
package com.prireren.livingtalks.ejb;

import com.prireren.livingtalks.model.LTUtils;
import com.prireren.livingtalks.model.TrackModel;

import java.sql.Date;

class CachingTrackHandler
   extends CachingEntityHandler
{
   /**
    * Static, so all track handlers share this one cache; it stays null until the first sharedCache
    * call.
    */
   private static WriteThroughCache cache = null;
   
   public CachingTrackHandler(String name)
   {
      super(name, TrackHome.class);
      
      try
      {
         this.getterModel = Track.class.getMethod("getModel", null);
         this.setterModel = Track.class.getMethod("putModel", TrackModel.class);
         this.creatorModel = TrackHome.class.getMethod("create", TrackModel.class);
         this.finderByPrimaryKey = TrackHome.class.getMethod("findByPrimaryKey", String.class);
         this.finderAll = TrackHome.class.getMethod("findAll", null);
         // Track finders take int parameters: a page here, and both a page and a track column in
         // finder2.
         this.finder1 = TrackHome.class.getMethod("findByPage", int.class);
         // The date finder expects java.sql.Date, imported above, not java.util.Date.
         this.finder1a = TrackHome.class.getMethod("findByDate", Date.class);
         this.finder2 = TrackHome.class.getMethod("findByPageAndTrackCol", int.class, int.class);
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
      synchronized (CachingTrackHandler.class)
      {
         return ((cache == null) ? (cache = new WriteThroughCache(this)) : cache);
      }
   }
}
