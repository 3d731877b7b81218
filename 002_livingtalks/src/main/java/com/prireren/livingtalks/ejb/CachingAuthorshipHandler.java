package com.prireren.livingtalks.ejb;

import com.prireren.livingtalks.model.LTUtils;

/**
 * Caching entity handler bound to the Authorship home and remote interfaces.
 */
class CachingAuthorshipHandler extends CachingEntityHandler
{
    /**
     * These are resolved on first use and kept, so later handlers reuse the same Class objects.
     */
    static Class authorshipModelClass = null;
    static Class authorshipClass = null;
    static Class stringClass = null;
    static Class authorshipHomeClass = null;
    public CachingAuthorshipHandler(String jndiName)
    {
        // Resolving the home class inside the super call is allowed because these fields are
        // static.
        super(
            jndiName,
            authorshipHomeClass != null ? authorshipHomeClass :
                (authorshipHomeClass =
                    classForName("com.prireren.livingtalks.ejb.AuthorshipHome")));

        // If any lookup fails, the remaining handles are not assigned and the constructor still
        // completes.
        try
        {
            // A null parameter list selects the no-argument getModel.
            getterModel =
                (authorshipClass != null ? authorshipClass :
                    (authorshipClass =
                        classForName("com.prireren.livingtalks.ejb.Authorship")))
                .getMethod("getModel", null);
            setterModel =
                (authorshipClass != null ? authorshipClass :
                    (authorshipClass =
                        classForName("com.prireren.livingtalks.ejb.Authorship")))
                .getMethod(
                    "putModel",
                    authorshipModelClass != null ? authorshipModelClass :
                        (authorshipModelClass =
                            classForName("com.prireren.livingtalks.model.AuthorshipModel")));
            creatorModel =
                (authorshipHomeClass != null ? authorshipHomeClass :
                    (authorshipHomeClass =
                        classForName("com.prireren.livingtalks.ejb.AuthorshipHome")))
                .getMethod(
                    "create",
                    authorshipModelClass != null ? authorshipModelClass :
                        (authorshipModelClass =
                            classForName("com.prireren.livingtalks.model.AuthorshipModel")));
            finderByPrimaryKey =
                (authorshipHomeClass != null ? authorshipHomeClass :
                    (authorshipHomeClass =
                        classForName("com.prireren.livingtalks.ejb.AuthorshipHome")))
                .getMethod(
                    "findByPrimaryKey",
                    stringClass != null ? stringClass :
                        (stringClass =
                            classForName("java.lang.String")));
            finderAll  =
                (authorshipHomeClass != null ? authorshipHomeClass :
                    (authorshipHomeClass =
                        classForName("com.prireren.livingtalks.ejb.AuthorshipHome")))
                .getMethod("findAll", null);
            // finder1 and finder1a hold the two extra String finders of AuthorshipHome, by talk
            // key and by author key.
            finder1  =
                (authorshipHomeClass != null ? authorshipHomeClass :
                    (authorshipHomeClass =
                        classForName("com.prireren.livingtalks.ejb.AuthorshipHome")))
                .getMethod(
                    "findByTalkKey",
                    stringClass != null ? stringClass :
                        (stringClass =
                            classForName("java.lang.String")));
            finder1a  =
                (authorshipHomeClass != null ? authorshipHomeClass :
                    (authorshipHomeClass =
                        classForName("com.prireren.livingtalks.ejb.AuthorshipHome")))
                .getMethod(
                    "findByAuthorKey",
                    stringClass != null ? stringClass :
                        (stringClass =
                            classForName("java.lang.String")));
        }
        catch (NoSuchMethodException ne)
        {
            // Reached only when an Authorship or AuthorshipHome signature no longer matches these
            // lookups.
            LTUtils.handleException(ne, this, null, null);
        }
    }

    protected WriteThroughCache sharedCache()
    {
        // There is one cache per handler class, shared by all its instances and bound to the
        // handler that first asks; one lock for all instances, so that threads asking at once get
        // one cache.
        synchronized (CachingAuthorshipHandler.class)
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
