/*
 * Binds the shared write-through caching logic to talk entities: reflection finds the Talk model
 * accessors and the TalkHome create and finder methods, and sharedCache gives every instance one
 * cache, built on first use.
 */
package com.prireren.livingtalks.ejb;

import com.prireren.livingtalks.model.LTUtils;
import com.prireren.livingtalks.model.TalkModel;

class CachingTalkHandler
   extends CachingEntityHandler
{
   /**
    * Static, so all talk handlers share this one cache; it stays null until the first sharedCache
    * call.
    */
   private static WriteThroughCache cache = null;
   
   public CachingTalkHandler(String name)
   {
      super(name, TalkHome.class);
      try
      {
         this.getterModel = Talk.class.getMethod("getModel", null);
         this.setterModel = Talk.class.getMethod("putModel", TalkModel.class);
         this.creatorModel = TalkHome.class.getMethod("create", TalkModel.class);
         this.finderByPrimaryKey = TalkHome.class.getMethod("findByPrimaryKey", String.class);
         this.finderAll = TalkHome.class.getMethod("findAll", null);
         // The single extra finder searches talks by a type key string.
         this.finder1 = TalkHome.class.getMethod("findByTypeKey", String.class);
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
      synchronized (CachingTalkHandler.class)
      {
         return ((cache == null) ? (cache = new WriteThroughCache(this)) : cache);
      }
   }
   
}
