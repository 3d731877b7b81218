package com.prireren.livingtalks.ejb;

import com.prireren.livingtalks.model.AuthorshipModel;
import com.prireren.livingtalks.model.LTUtils;

/**
 * Caching entity handler bound to the Authorship home and remote interfaces.
 */
class CachingAuthorshipHandler extends CachingEntityHandler
{
    public CachingAuthorshipHandler(String jndiName)
    {
        super(jndiName, AuthorshipHome.class);

        // If any lookup fails, the remaining handles are not assigned and the constructor still
        // completes.
        try
        {
            // A null parameter list selects the no-argument getModel.
            getterModel = Authorship.class.getMethod("getModel", null);
            setterModel = Authorship.class.getMethod("putModel", AuthorshipModel.class);
            creatorModel = AuthorshipHome.class.getMethod("create", AuthorshipModel.class);
            finderByPrimaryKey = AuthorshipHome.class.getMethod("findByPrimaryKey", String.class);
            finderAll = AuthorshipHome.class.getMethod("findAll", null);
            // finder1 and finder1a hold the two extra String finders of AuthorshipHome, by talk
            // key and by author key.
            finder1 = AuthorshipHome.class.getMethod("findByTalkKey", String.class);
            finder1a = AuthorshipHome.class.getMethod("findByAuthorKey", String.class);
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

    private static WriteThroughCache shared = null;
}
