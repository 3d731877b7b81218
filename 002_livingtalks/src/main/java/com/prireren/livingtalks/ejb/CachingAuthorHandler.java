package com.prireren.livingtalks.ejb;

import com.prireren.livingtalks.model.LTUtils;

/**
 * Caching entity handler bound to the Author home and remote interfaces.
 */
class CachingAuthorHandler extends CachingEntityHandler
{
    /**
     * These are resolved on first use and kept, so later handlers reuse the same Class objects.
     */
    static Class authorHomeClass = null;
    static Class authorModelClass = null;
    static Class stringClass = null;
    static Class authorClass = null;

    public CachingAuthorHandler(String jndiName)
    {
        // Resolving the home class inside the super call is allowed because these fields are
        // static.
        super(
            jndiName,
            authorHomeClass != null ? authorHomeClass :
                (authorHomeClass =
                    classForName("com.prireren.livingtalks.ejb.AuthorHome")));

        // If any lookup fails, the remaining handles are not assigned and the constructor still
        // completes.
        try
        {
            // Reflective handles let the shared caching code call Author and AuthorHome methods. A
            // null parameter list selects the no-argument method.
            getterModel =
                (authorClass != null ? authorClass :
                    (authorClass =
                        classForName("com.prireren.livingtalks.ejb.Author")))
                .getMethod("getModel", null);
            setterModel =
                (authorClass != null ? authorClass :
                    (authorClass =
                        classForName("com.prireren.livingtalks.ejb.Author")))
                .getMethod(
                    "putModel",
                    authorModelClass != null ? authorModelClass :
                        (authorModelClass =
                            classForName("com.prireren.livingtalks.model.AuthorModel")));
            creatorModel =
                (authorHomeClass != null ? authorHomeClass :
                    (authorHomeClass =
                        classForName("com.prireren.livingtalks.ejb.AuthorHome")))
                .getMethod(
                    "create",
                    authorModelClass != null ? authorModelClass :
                        (authorModelClass =
                            classForName("com.prireren.livingtalks.model.AuthorModel")));
            finderByPrimaryKey =
                (authorHomeClass != null ? authorHomeClass :
                    (authorHomeClass =
                        classForName("com.prireren.livingtalks.ejb.AuthorHome")))
                .getMethod(
                    "findByPrimaryKey",
                    stringClass != null ? stringClass :
                        (stringClass =
                            classForName("java.lang.String")));
            finderAll  =
                (authorHomeClass != null ? authorHomeClass :
                    (authorHomeClass =
                        classForName("com.prireren.livingtalks.ejb.AuthorHome")))
                .getMethod("findAll", null);
        }
        catch (NoSuchMethodException ne)
        {
            //
            // this will happen only if the argument types changes
            //
            LTUtils.handleException(ne, this, null, null);
        }
    }

    protected WriteThroughCache sharedCache()
    {
        // There is one cache per handler class, shared by all its instances and bound to the
        // handler that first asks; one lock for all instances, so that threads asking at once get
        // one cache.
        synchronized (CachingAuthorHandler.class)
        {
            return (shared == null ? (shared = new WriteThroughCache(this)) : shared);
        }
    }

    static Class classForName(String className)  {
        try  {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // A missing class becomes an Error, which catch blocks for Exception do not catch.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    private static WriteThroughCache shared = null;
}
