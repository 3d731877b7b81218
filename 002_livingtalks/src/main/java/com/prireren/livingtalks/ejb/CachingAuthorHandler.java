package com.prireren.livingtalks.ejb;

import com.prireren.livingtalks.model.AuthorModel;
import com.prireren.livingtalks.model.LTUtils;

/**
 * Caching entity handler bound to the Author home and remote interfaces.
 */
class CachingAuthorHandler extends CachingEntityHandler
{
    public CachingAuthorHandler(String jndiName)
    {
        super(jndiName, AuthorHome.class);

        // If any lookup fails, the remaining handles are not assigned and the constructor still
        // completes.
        try
        {
            // Reflective handles let the shared caching code call Author and AuthorHome methods. A
            // null parameter list selects the no-argument method.
            getterModel = Author.class.getMethod("getModel", null);
            setterModel = Author.class.getMethod("putModel", AuthorModel.class);
            creatorModel = AuthorHome.class.getMethod("create", AuthorModel.class);
            finderByPrimaryKey = AuthorHome.class.getMethod("findByPrimaryKey", String.class);
            finderAll = AuthorHome.class.getMethod("findAll", null);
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

    private static WriteThroughCache shared = null;
}
