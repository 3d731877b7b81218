/*
 * Declares the business methods offered remotely through Manage and implemented by ManageEJB, so
 * every method also declares RemoteException. Seven entities each get the same set of create,
 * read, change, remove and listing calls. These are joined by key lookups by a referenced value,
 * reports of dangling keys and a query for the caller's permitted types. Talk calls do more than
 * the others: a talk's author list is stored as Authorship entities, so reading or writing a talk
 * also reads or rewrites those.
 */
package com.prireren.livingtalks.ejb;

import com.prireren.livingtalks.model.AuthorModel;
import com.prireren.livingtalks.model.AuthorshipModel;
import com.prireren.livingtalks.model.BlockModel;
import com.prireren.livingtalks.model.PitemModel;
import com.prireren.livingtalks.model.TalkModel;
import com.prireren.livingtalks.model.TrackModel;
import com.prireren.livingtalks.model.TypeModel;

import java.rmi.RemoteException;
import java.sql.Date;
import java.util.Collection;

import javax.ejb.CreateException;
import javax.ejb.RemoveException;

/**
 * Business interface of the Manage session bean, which mediates all access to the entities.
 * For each entity X: createX gives the key of the new entity, getXModel the full model and
 * getXShortmodel the short (cached) one, both null for an unknown key; setXModel changes and
 * removeX removes an entity; the key lists are sorted.
 */
public interface ManageIF
{
    // Author
    public String createAuthor(AuthorModel mdl) throws RemoteException, CreateException;
    public AuthorModel getAuthorModel(String key) throws RemoteException;
    public AuthorModel getAuthorShortmodel(String key) throws RemoteException;
    /**
     * The model passed to each setXModel names the entity to change by its own key; for Pitem, a
     * CreateException means that the new model failed validation.
     */
    public void setAuthorModel(AuthorModel mdl) throws RemoteException, CreateException;
    public void removeAuthor(String key) throws RemoteException, RemoveException;
    public Collection getAuthorKeysAll() throws RemoteException;
    public Collection getAuthorShortmodelsAll() throws RemoteException;

    // Authorship
    public String createAuthorship(AuthorshipModel mdl) throws RemoteException, CreateException;
    public AuthorshipModel getAuthorshipModel(String key) throws RemoteException;
    public AuthorshipModel getAuthorshipShortmodel(String key) throws RemoteException;
    public void setAuthorshipModel(AuthorshipModel mdl) throws RemoteException, CreateException;
    /**
     * Removing an authorship drops that author from what the talk getters report; unlike the talk
     * writes, it does not clear the block cache.
     */
    public void removeAuthorship(String key) throws RemoteException, RemoveException;
    public Collection getAuthorshipKeysAll() throws RemoteException;
    public Collection getAuthorshipShortmodelsAll() throws RemoteException;

    // Block
    public String createBlock(BlockModel mdl) throws RemoteException, CreateException;
    public BlockModel getBlockModel(String key) throws RemoteException;
    public BlockModel getBlockShortmodel(String key) throws RemoteException;
    public void setBlockModel(BlockModel mdl) throws RemoteException, CreateException;
    public void removeBlock(String key) throws RemoteException, RemoveException;
    public Collection getBlockKeysAll() throws RemoteException;
    public Collection getBlockShortmodelsAll() throws RemoteException;

    // Pitem
    public String createPitem(PitemModel mdl) throws RemoteException, CreateException;
    public PitemModel getPitemModel(String key) throws RemoteException;
    public PitemModel getPitemShortmodel(String key) throws RemoteException;
    public void setPitemModel(PitemModel mdl) throws RemoteException, CreateException;
    public void removePitem(String key) throws RemoteException, RemoveException;
    public Collection getPitemKeysAll() throws RemoteException;
    public Collection getPitemShortmodelsAll() throws RemoteException;

    // Talk
    public String createTalk(TalkModel mdl) throws RemoteException, CreateException;
    /**
     * Both talk getters fill the returned model's authors from the talk's Authorship entities, so
     * each call also reads those.
     */
    public TalkModel getTalkModel(String key) throws RemoteException;
    public TalkModel getTalkShortmodel(String key) throws RemoteException;
    /**
     * Also makes the talk's Authorship entities match the model's author keys, creating or
     * removing them as needed, and then drops the block cache; empty and duplicate author keys are
     * ignored.
     */
    public void setTalkModel(TalkModel mdl) throws RemoteException, CreateException;
    /**
     * Also removes every Authorship of the talk, after the talk itself.
     */
    public void removeTalk(String key) throws RemoteException, RemoveException;
    public Collection getTalkKeysAll() throws RemoteException;
    public Collection getTalkShortmodelsAll() throws RemoteException;

    // Track
    public String createTrack(TrackModel mdl) throws RemoteException, CreateException;
    public TrackModel getTrackModel(String key) throws RemoteException;
    public TrackModel getTrackShortmodel(String key) throws RemoteException;
    public void setTrackModel(TrackModel mdl) throws RemoteException, CreateException;
    public void removeTrack(String key) throws RemoteException, RemoveException;
    public Collection getTrackKeysAll() throws RemoteException;
    public Collection getTrackShortmodelsAll() throws RemoteException;

    // Type
    public String createType(TypeModel mdl) throws RemoteException, CreateException;
    public TypeModel getTypeModel(String key) throws RemoteException;
    public TypeModel getTypeShortmodel(String key) throws RemoteException;
    public void setTypeModel(TypeModel mdl) throws RemoteException, CreateException;
    public void removeType(String key) throws RemoteException, RemoveException;
    public Collection getTypeKeysAll() throws RemoteException;
    public Collection getTypeShortmodelsAll() throws RemoteException;

    // keys by reference
    public Collection getAuthorshipKeysByAuthorKey(String authorKey) throws RemoteException;
    public Collection getBlockKeysByTalkList(String talkKey) throws RemoteException;
    public Collection getPitemKeysByBlockKey(String blockKey) throws RemoteException;
    public Collection getPitemKeysByTrackKey(String trackKey) throws RemoteException;
    public Collection getTalkKeysByTypeKey(String typeKey) throws RemoteException;
    /**
     * The parameter is java.sql.Date, so a plain java.util.Date does not fit it.
     */
    public Collection getTrackKeysByDate(Date date) throws RemoteException;
    public Collection getTrackKeysByPage(int page) throws RemoteException;
    /**
     * Page and column are plain ints; the implementation boxes them for the track finder.
     */
    public Collection getTrackKeysByPageAndTrackCol(int page, int trackCol) throws RemoteException;

    /**
     * Keys that other entities name but that have no entity: authors named by talks (speaker and
     * authors), blocks and authorships; talks named by blocks' talk lists and authorships; blocks
     * named by pitems.
     */
    public Collection getDanglingAuthorKeys() throws RemoteException;
    /**
     * Each report is sorted, leaves out null and empty references, and lists a key once however
     * many entities name it.
     */
    public Collection getDanglingTalkKeys() throws RemoteException;
    /**
     * Only pitems are searched for block references.
     */
    public Collection getDanglingBlockKeys() throws RemoteException;

    /**
     * Keys of the types whose editor-in-duty list names the caller.
     */
    public Collection getPermittedTypeKeys() throws RemoteException;
}
