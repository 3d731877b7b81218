package com.prireren.livingtalks.ejb;

import com.prireren.livingtalks.model.LTUtils;

class CachingTrackHandler
   extends CachingEntityHandler
{
   /**
    * Shared by every CachingTrackHandler instance. It is created on the first sharedCache() call
    * with that instance as callback target.
    */
   private static WriteThroughCache cache = null;
   static Class trackHomeClass;
   static Class trackModelClass;
   static Class trackClass;
   static Class stringClass;
   static Class dateClass;
   
   public CachingTrackHandler(String name)
   {
      // The home class is loaded in the super() argument because the superclass constructor call
      // must come first.
      super(name, (trackHomeClass == null) 
         ? (trackHomeClass = loadClass("com.prireren.livingtalks.ejb.TrackHome")) 
         : trackHomeClass
      );
      
      try
      {
         this.getterModel = ((trackClass == null) 
            ? (trackClass = loadClass("com.prireren.livingtalks.ejb.Track")) 
            : trackClass)
            .getMethod("getModel", null)
         ;
         this.setterModel = ((trackClass == null) 
            ? (trackClass = loadClass("com.prireren.livingtalks.ejb.Track")) 
            : trackClass)
            .getMethod(
               "putModel",
               (trackModelClass == null) 
                  ? (trackModelClass = loadClass("com.prireren.livingtalks.model.TrackModel")) 
                  : trackModelClass
            )
         ;
         this.creatorModel = ((trackHomeClass == null) 
            ? (trackHomeClass = loadClass("com.prireren.livingtalks.ejb.TrackHome")) 
            : trackHomeClass)
            .getMethod(
               "create",
               (trackModelClass == null) 
                  ? (trackModelClass = loadClass("com.prireren.livingtalks.model.TrackModel")) 
                  : trackModelClass
            )
         ;
         this.finderByPrimaryKey = ((trackHomeClass == null) 
            ? (trackHomeClass = loadClass("com.prireren.livingtalks.ejb.TrackHome")) 
            : trackHomeClass)
            .getMethod(
               "findByPrimaryKey",
               (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass
            )
         ;
         this.finderAll = ((trackHomeClass == null) 
            ? (trackHomeClass = loadClass("com.prireren.livingtalks.ejb.TrackHome")) 
            : trackHomeClass)
            .getMethod("findAll", null)
         ;
         this.finder1 = ((trackHomeClass == null) 
            ? (trackHomeClass = loadClass("com.prireren.livingtalks.ejb.TrackHome")) 
            : trackHomeClass)
            .getMethod("findByPage", int.class)
         ;
         this.finder1a = ((trackHomeClass == null) 
            ? (trackHomeClass = loadClass("com.prireren.livingtalks.ejb.TrackHome")) 
            : trackHomeClass)
            .getMethod(
               "findByDate",
               (dateClass == null) ? (dateClass = loadClass("java.sql.Date")) : dateClass
            )
         ;
         this.finder2 = ((trackHomeClass == null) 
            ? (trackHomeClass = loadClass("com.prireren.livingtalks.ejb.TrackHome")) 
            : trackHomeClass)
            .getMethod("findByPageAndTrackCol", int.class, int.class)
         ;
      }
      catch( java.lang.NoSuchMethodException ne )
      {
         // A missing method skips the lookups after it and leaves those Method fields unset by
         // this constructor.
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

   /**
    * ClassNotFoundException is rethrown as the unchecked NoClassDefFoundError, so the constructor
    * needs no throws clause for it.
    */
   static Class loadClass(String className)
   {
      try
      {
         return Class.forName(className);
      }
      catch( ClassNotFoundException e )
      {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
