package com.prireren.livingtalks.ejb;

import com.prireren.livingtalks.model.LTUtils;

class CachingBlockHandler
   extends CachingEntityHandler
{
   /**
    * One cache serves every CachingBlockHandler instance. sharedCache() creates it on first use
    * and binds it to whichever instance called first, and that instance receives all later
    * callbacks.
    */
   private static WriteThroughCache cache = null;
   static Class blockClass;
   static Class blockHomeClass;
   static Class stringClass;
   static Class blockModelClass;
   
   public CachingBlockHandler(String name)
   {
      // The home class has to be resolved inside the super() argument, because no statement may
      // come before the superclass constructor call.
      super(name, (blockHomeClass == null) 
         ? (blockHomeClass = loadClass("com.prireren.livingtalks.ejb.BlockHome")) 
         : blockHomeClass
      );
      
      try
      {
         // Each ternary loads its class only while the static field is still null. Later lookups
         // and later instances reuse the stored Class.
         this.getterModel = ((blockClass == null) 
            ? (blockClass = loadClass("com.prireren.livingtalks.ejb.Block")) 
            : blockClass)
            .getMethod("getModel", null)
         ;
         this.setterModel = ((blockClass == null) 
            ? (blockClass = loadClass("com.prireren.livingtalks.ejb.Block")) 
            : blockClass)
            .getMethod(
               "putModel",
               (blockModelClass == null) 
                  ? (blockModelClass = loadClass("com.prireren.livingtalks.model.BlockModel")) 
                  : blockModelClass
            )
         ;
         this.creatorModel = ((blockHomeClass == null) 
            ? (blockHomeClass = loadClass("com.prireren.livingtalks.ejb.BlockHome")) 
            : blockHomeClass)
            .getMethod(
               "create",
               (blockModelClass == null) 
                  ? (blockModelClass = loadClass("com.prireren.livingtalks.model.BlockModel")) 
                  : blockModelClass
            )
         ;
         this.finderByPrimaryKey = ((blockHomeClass == null) 
            ? (blockHomeClass = loadClass("com.prireren.livingtalks.ejb.BlockHome")) 
            : blockHomeClass)
            .getMethod(
               "findByPrimaryKey",
               (stringClass == null) 
                  ? (stringClass = loadClass("java.lang.String")) 
                  : stringClass
            )
         ;
         this.finderAll = ((blockHomeClass == null) 
            ? (blockHomeClass = loadClass("com.prireren.livingtalks.ejb.BlockHome")) 
            : blockHomeClass)
            .getMethod("findAll", null)
         ;
         this.finder1 = ((blockHomeClass == null) 
            ? (blockHomeClass = loadClass("com.prireren.livingtalks.ejb.BlockHome")) 
            : blockHomeClass)
            .getMethod(
               "findByTalkList",
               (stringClass == null) 
                  ? (stringClass = loadClass("java.lang.String")) 
                  : stringClass
            )
         ;
      }
      catch( java.lang.NoSuchMethodException ne )
      {
         // A missing method ends the try block, so the Method fields after it are not assigned by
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
      synchronized (CachingBlockHandler.class)
      {
         return ((cache == null) ? (cache = new WriteThroughCache(this)) : cache);
      }
   }

   /**
    * ClassNotFoundException is rethrown as the unchecked NoClassDefFoundError, so the
    * constructor's conditional expressions need no try block of their own.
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
