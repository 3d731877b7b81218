package com.prireren.livingtalks.ejb;

import com.prireren.livingtalks.model.LTUtils;

class CachingTypeHandler
   extends CachingEntityHandler
{
   /**
    * All CachingTypeHandler instances use this one cache. It is created lazily and calls back into
    * the first instance that requested it.
    */
   private static WriteThroughCache cache = null;
   static Class typeClass;
   static Class typeHomeClass;
   static Class stringClass;
   static Class typeModelClass;
   
   public CachingTypeHandler(String name)
   {
      // The home class is resolved inside the super() argument, because the superclass constructor
      // must run before any statement.
      super(name, (typeHomeClass == null) 
         ? (typeHomeClass = loadClass("com.prireren.livingtalks.ejb.TypeHome")) 
         : typeHomeClass
      );
      try
      {
         // The static Class fields are set on first use and then reused by every instance.
         this.getterModel = ((typeClass == null) 
            ? (typeClass = loadClass("com.prireren.livingtalks.ejb.Type")) 
            : typeClass)
            .getMethod("getModel", null)
         ;
         this.setterModel = ((typeClass == null) 
            ? (typeClass = loadClass("com.prireren.livingtalks.ejb.Type")) 
            : typeClass)
            .getMethod(
               "putModel",
               (typeModelClass == null) 
                  ? (typeModelClass = loadClass("com.prireren.livingtalks.model.TypeModel")) 
                  : typeModelClass
            )
         ;
         this.creatorModel = ((typeHomeClass == null) 
            ? (typeHomeClass = loadClass("com.prireren.livingtalks.ejb.TypeHome")) 
            : typeHomeClass)
            .getMethod(
               "create",
               (typeModelClass == null) 
                  ? (typeModelClass = loadClass("com.prireren.livingtalks.model.TypeModel")) 
                  : typeModelClass
            )
         ;
         this.finderByPrimaryKey = ((typeHomeClass == null) 
            ? (typeHomeClass = loadClass("com.prireren.livingtalks.ejb.TypeHome")) 
            : typeHomeClass)
            .getMethod(
               "findByPrimaryKey",
               (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass
            )
         ;
         this.finderAll = ((typeHomeClass == null) 
            ? (typeHomeClass = loadClass("com.prireren.livingtalks.ejb.TypeHome")) 
            : typeHomeClass)
            .getMethod("findAll", null)
         ;
      }
      catch( java.lang.NoSuchMethodException ne )
      {
         // Lookups after a missing method do not run, and their fields stay unset here.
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

   /**
    * Wraps ClassNotFoundException in the unchecked NoClassDefFoundError.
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
