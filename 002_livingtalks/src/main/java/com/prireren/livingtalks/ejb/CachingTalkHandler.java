package com.prireren.livingtalks.ejb;

import com.prireren.livingtalks.model.LTUtils;

class CachingTalkHandler
   extends CachingEntityHandler
{
   /**
    * A single cache for all CachingTalkHandler instances, bound to the instance that first calls
    * sharedCache().
    */
   private static WriteThroughCache cache = null;
   static Class talkHomeClass;
   static Class talkModelClass;
   static Class stringClass;
   static Class talkClass;
   
   public CachingTalkHandler(String name)
   {
      // The home class is resolved in the super() argument, since no statement may precede the
      // superclass constructor call.
      super(name, (talkHomeClass == null) 
         ? (talkHomeClass = loadClass("com.prireren.livingtalks.ejb.TalkHome")) 
         : talkHomeClass
      );
      try
      {
         // Each class is loaded only while its static field is null and is reused afterwards.
         this.getterModel = ((talkClass == null) 
            ? (talkClass = loadClass("com.prireren.livingtalks.ejb.Talk")) 
            : talkClass)
            .getMethod("getModel", null)
         ;
         this.setterModel = ((talkClass == null) 
            ? (talkClass = loadClass("com.prireren.livingtalks.ejb.Talk")) 
            : talkClass)
            .getMethod(
               "putModel",
               (talkModelClass == null) 
                  ? (talkModelClass = loadClass("com.prireren.livingtalks.model.TalkModel")) 
                  : talkModelClass
            )
         ;
         this.creatorModel = ((talkHomeClass == null) 
            ? (talkHomeClass = loadClass("com.prireren.livingtalks.ejb.TalkHome")) 
            : talkHomeClass)
            .getMethod(
               "create",
               (talkModelClass == null) 
                  ? (talkModelClass = loadClass("com.prireren.livingtalks.model.TalkModel")) 
                  : talkModelClass
            )
         ;
         this.finderByPrimaryKey = ((talkHomeClass == null) 
            ? (talkHomeClass = loadClass("com.prireren.livingtalks.ejb.TalkHome")) 
            : talkHomeClass)
            .getMethod(
               "findByPrimaryKey",
               (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass
            )
         ;
         this.finderAll = ((talkHomeClass == null) 
            ? (talkHomeClass = loadClass("com.prireren.livingtalks.ejb.TalkHome")) 
            : talkHomeClass)
            .getMethod("findAll", null)
         ;
         // finder1 looks up Talks by type key, passed as a String.
         this.finder1 = ((talkHomeClass == null) 
            ? (talkHomeClass = loadClass("com.prireren.livingtalks.ejb.TalkHome")) 
            : talkHomeClass)
            .getMethod(
               "findByTypeKey",
               (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass
            )
         ;
      }
      catch( java.lang.NoSuchMethodException ne )
      {
         // Lookups after the missing method are skipped and those fields stay unset.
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
   
   /**
    * Converts ClassNotFoundException into the unchecked NoClassDefFoundError.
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
