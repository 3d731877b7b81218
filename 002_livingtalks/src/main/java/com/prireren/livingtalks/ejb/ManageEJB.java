/*
 * Implements ManageIF by handing each entity's create, read, change, remove and listing calls to
 * one caching handler per entity, all built in ejbCreate before any business method runs. Talk
 * calls do more. Writes bring the talk's Authorship entities in line with the model's author list
 * and then drop the block cache. Reads fill the author list back from those authorships.
 * Dangling-key reports gather the keys that entities name into a sorted set and subtract the keys
 * that exist, and a static method clears every entity cache from outside a bean instance.
 */
package com.prireren.livingtalks.ejb;

import com.prireren.flabes.util.StringUtils;
import com.prireren.livingtalks.model.AuthorModel;
import com.prireren.livingtalks.model.AuthorshipModel;
import com.prireren.livingtalks.model.BlockModel;
import com.prireren.livingtalks.model.PitemModel;
import com.prireren.livingtalks.model.TalkModel;
import com.prireren.livingtalks.model.TrackModel;
import com.prireren.livingtalks.model.TypeModel;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.ejb.CreateException;
import javax.ejb.RemoveException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Stateless session EJB through which all entities are managed, each through its caching entity
 * handler. A talk's authors are kept as its Authorship entities.
 */

public class ManageEJB implements SessionBean
{
    /**
     * Runs once per bean instance before any business method, so every handler field is non-null
     * afterwards; each handler is named by the string given here, the same strings
     * invalidateCaches uses.
     */
    public void ejbCreate() throws CreateException
    {
        authors = new CachingAuthorHandler("ejb/author");
        authorships = new CachingAuthorshipHandler("ejb/authorship");
        blocks = new CachingBlockHandler("ejb/block");
        pitems = new CachingPitemHandler("ejb/pitem");
        talks = new CachingTalkHandler("ejb/talk");
        tracks = new CachingTrackHandler("ejb/track");
        types = new CachingTypeHandler("ejb/type");
    }

    public void ejbRemove()
    {
    }

    public void ejbActivate()
    {
    }

    public void ejbPassivate()
    {
    }

    /**
     * The context is kept only for getPermittedTypeKeys, which reads the caller principal from it.
     */
    public void setSessionContext(SessionContext context)
    {
        this.context = context;
    }

    // Author

    public String createAuthor(AuthorModel mdl) throws CreateException
    {
        return authors.create(mdl);
    }

    public AuthorModel getAuthorModel(String key)
    {
        // The handler returns an untyped model that is cast here; a null result for an unknown key
        // passes the cast unchanged, and the other getters below work the same way.
        return (AuthorModel) authors.getModel(key);
    }

    public AuthorModel getAuthorShortmodel(String key)
    {
        return (AuthorModel) authors.getShortmodel(key);
    }

    public void setAuthorModel(AuthorModel mdl) throws CreateException
    {
        authors.setModel(mdl);
    }

    public void removeAuthor(String key) throws RemoveException
    {
        authors.remove(key);
    }

    public Collection getAuthorKeysAll()
    {
        return authors.getKeysAll();
    }

    public Collection getAuthorShortmodelsAll()
    {
        return authors.getShortmodelsAll();
    }

    // Authorship

    public String createAuthorship(AuthorshipModel mdl) throws CreateException
    {
        return authorships.create(mdl);
    }

    public AuthorshipModel getAuthorshipModel(String key)
    {
        return (AuthorshipModel) authorships.getModel(key);
    }

    public AuthorshipModel getAuthorshipShortmodel(String key)
    {
        return (AuthorshipModel) authorships.getShortmodel(key);
    }

    public void setAuthorshipModel(AuthorshipModel mdl) throws CreateException
    {
        authorships.setModel(mdl);
    }

    public void removeAuthorship(String key) throws RemoveException
    {
        authorships.remove(key);
    }

    public Collection getAuthorshipKeysAll()
    {
        return authorships.getKeysAll();
    }

    public Collection getAuthorshipShortmodelsAll()
    {
        return authorships.getShortmodelsAll();
    }

    // Block

    public String createBlock(BlockModel mdl) throws CreateException
    {
        return blocks.create(mdl);
    }

    public BlockModel getBlockModel(String key)
    {
        return (BlockModel) blocks.getModel(key);
    }

    public BlockModel getBlockShortmodel(String key)
    {
        return (BlockModel) blocks.getShortmodel(key);
    }

    public void setBlockModel(BlockModel mdl) throws CreateException
    {
        blocks.setModel(mdl);
    }

    public void removeBlock(String key) throws RemoveException
    {
        blocks.remove(key);
    }

    public Collection getBlockKeysAll()
    {
        return blocks.getKeysAll();
    }

    public Collection getBlockShortmodelsAll()
    {
        return blocks.getShortmodelsAll();
    }

    // Pitem

    public String createPitem(PitemModel mdl) throws CreateException
    {
        return pitems.create(mdl);
    }

    public PitemModel getPitemModel(String key)
    {
        return (PitemModel) pitems.getModel(key);
    }

    public PitemModel getPitemShortmodel(String key)
    {
        return (PitemModel) pitems.getShortmodel(key);
    }

    public void setPitemModel(PitemModel mdl) throws CreateException
    {
        pitems.setModel(mdl);
    }

    public void removePitem(String key) throws RemoveException
    {
        pitems.remove(key);
    }

    public Collection getPitemKeysAll()
    {
        return pitems.getKeysAll();
    }

    public Collection getPitemShortmodelsAll()
    {
        return pitems.getShortmodelsAll();
    }

    // Track

    public String createTrack(TrackModel mdl) throws CreateException
    {
        return tracks.create(mdl);
    }

    public TrackModel getTrackModel(String key)
    {
        return (TrackModel) tracks.getModel(key);
    }

    public TrackModel getTrackShortmodel(String key)
    {
        return (TrackModel) tracks.getShortmodel(key);
    }

    public void setTrackModel(TrackModel mdl) throws CreateException
    {
        tracks.setModel(mdl);
    }

    public void removeTrack(String key) throws RemoveException
    {
        tracks.remove(key);
    }

    public Collection getTrackKeysAll()
    {
        return tracks.getKeysAll();
    }

    public Collection getTrackShortmodelsAll()
    {
        return tracks.getShortmodelsAll();
    }

    // Type

    public String createType(TypeModel mdl) throws CreateException
    {
        return types.create(mdl);
    }

    public TypeModel getTypeModel(String key)
    {
        return (TypeModel) types.getModel(key);
    }

    public TypeModel getTypeShortmodel(String key)
    {
        return (TypeModel) types.getShortmodel(key);
    }

    public void setTypeModel(TypeModel mdl) throws CreateException
    {
        types.setModel(mdl);
    }

    public void removeType(String key) throws RemoveException
    {
        types.remove(key);
    }

    public Collection getTypeKeysAll()
    {
        return types.getKeysAll();
    }

    public Collection getTypeShortmodelsAll()
    {
        return types.getShortmodelsAll();
    }

    // Talk: its authors are its authorships, and blocks derive fields from talks

    public String createTalk(TalkModel mdl) throws CreateException
    {
        // The talk is created first so that its key exists before authorships naming it are
        // written; if putAuthorships then throws, the talk entity has already been created when
        // the CreateException reaches the caller.
        String key = talks.create(mdl);
        putAuthorships(key, mdl.getAuthors());
        // Done last, after both the talk and its authorships have been written.
        blocks.invalidateCache();
        return key;
    }

    public TalkModel getTalkModel(String key)
    {
        // withAuthors accepts null, so an unknown key still yields null.
        return withAuthors((TalkModel) talks.getModel(key));
    }

    public TalkModel getTalkShortmodel(String key)
    {
        TalkModel mdl = (TalkModel) talks.getShortmodel(key);
        // The null check is needed because getModel() is called on the short model; the authors
        // are filled on the TalkModel that this call returns.
        return mdl == null ? null : withAuthors(mdl.getModel());
    }

    public void setTalkModel(TalkModel mdl) throws CreateException
    {
        // The authorships are keyed by the model's own key, so the model must carry the key of an
        // existing talk.
        talks.setModel(mdl);
        putAuthorships(mdl.getKey(), mdl.getAuthors());
        blocks.invalidateCache();
    }

    public void removeTalk(String key) throws RemoveException
    {
        // The talk is removed before its authorships; a RemoveException from any authorship leaves
        // the talk removed, skips the remaining authorships and does not reach the block cache
        // invalidation.
        talks.remove(key);
        for (Iterator i = authorships.getKeysByFinder1(key).iterator(); i.hasNext(); )
        {
            authorships.remove((String) i.next());
        }
        blocks.invalidateCache();
    }

    public Collection getTalkKeysAll()
    {
        return talks.getKeysAll();
    }

    public Collection getTalkShortmodelsAll()
    {
        // Each talk costs one authorship lookup plus one short-model read per authorship, done in
        // withAuthors.
        List result = new ArrayList();
        for (Iterator i = talks.getShortmodelsAll().iterator(); i.hasNext(); )
        {
            result.add(withAuthors(((TalkModel) i.next()).getModel()));
        }
        return result;
    }

    /**
     * Fills the talk's authors from its authorships.
     */
    private TalkModel withAuthors(TalkModel mdl)
    {
        // Changes and returns the same model object; author keys follow the order of the
        // authorship lookup, and authorships whose short model is null are skipped.
        if (mdl != null)
        {
            List authorKeys = new ArrayList();
            for (Iterator i = authorships.getKeysByFinder1(mdl.getKey()).iterator(); i.hasNext(); )
            {
                AuthorshipModel am = (AuthorshipModel) authorships.getShortmodel((String) i.next());
                if (am != null)
                {
                    authorKeys.add(am.getAuthorKey());
                }
            }
            mdl.setAuthors(authorKeys);
        }
        return mdl;
    }

    /**
     * Makes the talk's authorships match the given author keys; empty keys are passed over.
     */
    private void putAuthorships(String talkKey, Collection authorKeys) throws CreateException
    {
        // The TreeSet drops duplicate author keys and addNamed drops empty ones; a null collection
        // leaves the set empty, which removes every authorship of the talk.
        Set wanted = new TreeSet();
        if (authorKeys != null)
        {
            addNamed(wanted, authorKeys);
        }
        for (Iterator i = authorships.getKeysByFinder1(talkKey).iterator(); i.hasNext(); )
        {
            String key = (String) i.next();
            AuthorshipModel am = (AuthorshipModel) authorships.getShortmodel(key);
            // An authorship whose author is still wanted is kept, and that author leaves the set,
            // so only new authors remain for the create loop; a second authorship for the same
            // author finds the key already gone and is removed. Example: existing authors A and B,
            // with keys B, C and an empty one, give the set {B, C}; A is removed, B is kept and
            // one authorship for C is created.
            if (am != null && !wanted.remove(am.getAuthorKey()))
            {
                try
                {
                    authorships.remove(key);
                }
                catch (RemoveException re)
                {
                    // The method may throw only CreateException, so the RemoveException is carried
                    // inside one.
                    throw new LivingTalksCreateException(re);
                }
            }
        }
        for (Iterator i = wanted.iterator(); i.hasNext(); )
        {
            // Runs after the removal loop, when the set holds only authors that had no authorship
            // for this talk.
            authorships.create(new AuthorshipModel(talkKey, (String) i.next()));
        }
    }

    // keys by reference

    public Collection getAuthorshipKeysByAuthorKey(String authorKey)
    {
        return authorships.getKeysByFinder1a(authorKey);
    }

    public Collection getBlockKeysByTalkList(String talkKey)
    {
        return blocks.getKeysByFinder1(talkKey);
    }

    public Collection getPitemKeysByBlockKey(String blockKey)
    {
        return pitems.getKeysByFinder1(blockKey);
    }

    public Collection getPitemKeysByTrackKey(String trackKey)
    {
        return pitems.getKeysByFinder1a(trackKey);
    }

    public Collection getTalkKeysByTypeKey(String typeKey)
    {
        return talks.getKeysByFinder1(typeKey);
    }

    public Collection getTrackKeysByDate(Date date)
    {
        return tracks.getKeysByFinder1a(date);
    }

    public Collection getTrackKeysByPage(int page)
    {
        // The int is boxed into an Integer for the handler's finder.
        return tracks.getKeysByFinder1(new Integer(page));
    }

    public Collection getTrackKeysByPageAndTrackCol(int page, int trackCol)
    {
        return tracks.getKeysByFinder2(new Integer(page), new Integer(trackCol));
    }

    // dangling keys

    public Collection getDanglingAuthorKeys()
    {
        // Keys are gathered in a TreeSet, so the result is sorted and has no duplicates; only the
        // speaker is read from each talk, and talk authors come in through the authorship loop.
        Set named = new TreeSet();
        for (Iterator i = talks.getShortmodelsAll().iterator(); i.hasNext(); )
        {
            addNamed(named, ((TalkModel) i.next()).getSpeaker());
        }
        for (Iterator i = blocks.getShortmodelsAll().iterator(); i.hasNext(); )
        {
            addNamed(named, ((BlockModel) i.next()).getAuthorKey());
        }
        for (Iterator i = authorships.getShortmodelsAll().iterator(); i.hasNext(); )
        {
            addNamed(named, ((AuthorshipModel) i.next()).getAuthorKey());
        }
        // Example: speaker x, a block naming y, an authorship naming y and existing authors {y}
        // leave the result [x].
        named.removeAll(authors.getKeysAll());
        return new ArrayList(named);
    }

    public Collection getDanglingTalkKeys()
    {
        Set named = new TreeSet();
        for (Iterator i = blocks.getShortmodelsAll().iterator(); i.hasNext(); )
        {
            // Each block names a collection of talks, so the collection overload of addNamed is
            // used here.
            addNamed(named, ((BlockModel) i.next()).getTalks());
        }
        for (Iterator i = authorships.getShortmodelsAll().iterator(); i.hasNext(); )
        {
            addNamed(named, ((AuthorshipModel) i.next()).getTalkKey());
        }
        named.removeAll(talks.getKeysAll());
        return new ArrayList(named);
    }

    public Collection getDanglingBlockKeys()
    {
        Set named = new TreeSet();
        for (Iterator i = pitems.getShortmodelsAll().iterator(); i.hasNext(); )
        {
            addNamed(named, ((PitemModel) i.next()).getBlockKey());
        }
        named.removeAll(blocks.getKeysAll());
        return new ArrayList(named);
    }

    private static void addNamed(Set named, String key)
    {
        // Keys for which StringUtils.isNullOrEmpty is true are skipped, so blank references never
        // count as dangling.
        if (!StringUtils.isNullOrEmpty(key))
        {
            named.add(key);
        }
    }

    private static void addNamed(Set named, Collection keys)
    {
        // Each element is cast to String, so an element of any other type throws
        // ClassCastException.
        for (Iterator i = keys.iterator(); i.hasNext(); )
        {
            addNamed(named, (String) i.next());
        }
    }

    public Collection getPermittedTypeKeys()
    {
        // The caller name comes from the session context set by the container; the result follows
        // the order of the type short models.
        String caller = context.getCallerPrincipal().getName();
        List result = new ArrayList();
        for (Iterator i = types.getShortmodelsAll().iterator(); i.hasNext(); )
        {
            TypeModel type = (TypeModel) i.next();
            if (type.isEditorInDuty(caller))
            {
                result.add(type.getKey());
            }
        }
        return result;
    }

    /**
     * Drops the cached models of all entities, e.g. after a rolled back transaction; the caches
     * are shared by all handlers of an entity.
     */
    static void invalidateCaches()
    {
        // The method is static and has no bean fields, so it builds fresh handlers under the same
        // names as ejbCreate and clears the caches through them.
        new CachingAuthorHandler("ejb/author").invalidateCache();
        new CachingAuthorshipHandler("ejb/authorship").invalidateCache();
        new CachingBlockHandler("ejb/block").invalidateCache();
        new CachingPitemHandler("ejb/pitem").invalidateCache();
        new CachingTalkHandler("ejb/talk").invalidateCache();
        new CachingTrackHandler("ejb/track").invalidateCache();
        new CachingTypeHandler("ejb/type").invalidateCache();
    }

    /**
     * Set by setSessionContext; the handler fields below are set by ejbCreate.
     */
    private SessionContext context;
    private CachingAuthorHandler authors;
    private CachingAuthorshipHandler authorships;
    private CachingBlockHandler blocks;
    private CachingPitemHandler pitems;
    private CachingTalkHandler talks;
    private CachingTrackHandler tracks;
    private CachingTypeHandler types;
}
