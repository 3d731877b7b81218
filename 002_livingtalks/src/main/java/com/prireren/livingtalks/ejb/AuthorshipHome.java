/*
 * Home interface for authorship entities: besides create, primary-key lookup and findAll, it can
 * select authorships by talk key or by author key.
 */
package com.prireren.livingtalks.ejb;

import com.prireren.livingtalks.model.AuthorshipModel;

import java.rmi.RemoteException;
import java.util.Collection;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.ejb.FinderException;

/**
 * Home interface for Authorship Entity EJB.
 */

public interface AuthorshipHome extends EJBHome
{
    public Authorship create(AuthorshipModel mdl)
        throws RemoteException, CreateException;
    public Authorship findByPrimaryKey(String id)
        throws RemoteException, FinderException;
    public Collection findAll()
        throws RemoteException, FinderException;
    /**
     * CachingAuthorshipHandler looks up this finder by name as finder1 and findByAuthorKey as
     * finder1a, so renaming either breaks that reflective lookup.
     */
    public Collection findByTalkKey(String talk_key)
        throws RemoteException, FinderException;
    public Collection findByAuthorKey(String author_key)
        throws RemoteException, FinderException;
}
