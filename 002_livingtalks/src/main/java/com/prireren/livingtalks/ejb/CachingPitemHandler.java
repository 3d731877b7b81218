package com.prireren.livingtalks.ejb;

import com.prireren.livingtalks.model.LTUtils;

class CachingPitemHandler
   extends CachingEntityHandler
{
   /**
    * Shared by all CachingPitemHandler instances. It is created lazily by sharedCache(), and the
    * first caller becomes its callback handler.
    */
   private static WriteThroughCache cache = null;
   static Class pitemClass;
   static Class pitemHomeClass;
   static Class pitemModelClass;
   static Class stringClass;
   
   
   public CachingPitemHandler(String name)
   {
      // The home class is loaded inside the super() argument because nothing may run before the
      // superclass constructor.
      super(name, (pitemHomeClass == null) 
         ? (pitemHomeClass = loadClass("com.prireren.livingtalks.ejb.PitemHome")) 
         : pitemHomeClass
      );
      try
      {
         // The static Class fields are filled on first need and then reused, so each name is
         // resolved at most once per class.
         this.getterModel = ((pitemClass == null) 
            ? (pitemClass = loadClass("com.prireren.livingtalks.ejb.Pitem")) 
            : pitemClass)
            .getMethod("getModel", null)
         ;
         this.setterModel = ((pitemClass == null) 
            ? (pitemClass = loadClass("com.prireren.livingtalks.ejb.Pitem")) 
            : pitemClass)
            .getMethod(
               "putModel",
               (pitemModelClass == null) 
                  ? (pitemModelClass = loadClass("com.prireren.livingtalks.model.PitemModel")) 
                  : pitemModelClass
            )
         ;
         this.creatorModel = ((pitemHomeClass == null) 
            ? (pitemHomeClass = loadClass("com.prireren.livingtalks.ejb.PitemHome")) 
            : pitemHomeClass)
            .getMethod(
               "create",
               (pitemModelClass == null) 
                  ? (pitemModelClass = loadClass("com.prireren.livingtalks.model.PitemModel")) 
                  : pitemModelClass
            )
         ;
         this.finderByPrimaryKey = ((pitemHomeClass == null) 
            ? (pitemHomeClass = loadClass("com.prireren.livingtalks.ejb.PitemHome")) 
            : pitemHomeClass)
            .getMethod(
               "findByPrimaryKey",
               (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass
            )
         ;
         this.finderAll = ((pitemHomeClass == null) 
            ? (pitemHomeClass = loadClass("com.prireren.livingtalks.ejb.PitemHome")) 
            : pitemHomeClass)
            .getMethod("findAll", null)
         ;
         this.finder1 = ((pitemHomeClass == null) 
            ? (pitemHomeClass = loadClass("com.prireren.livingtalks.ejb.PitemHome")) 
            : pitemHomeClass)
            .getMethod(
               "findByBlockKey",
               (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass
            )
         ;
         // A second String finder, this one selecting by track key rather than block key.
         this.finder1a = ((pitemHomeClass == null) 
            ? (pitemHomeClass = loadClass("com.prireren.livingtalks.ejb.PitemHome")) 
            : pitemHomeClass)
            .getMethod(
               "findByTrackKey",
               (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass
            )
         ;
      }
      catch( java.lang.NoSuchMethodException ne )
      {
         // After a missing method the remaining lookups are skipped, and those Method fields stay
         // unassigned here.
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

   /**
    * ClassNotFoundException becomes the unchecked NoClassDefFoundError, so callers in the
    * constructor need not catch it.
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
