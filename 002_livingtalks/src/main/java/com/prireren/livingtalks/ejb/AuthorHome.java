/*
 * Home interface for author entities: it creates one from an AuthorModel and finds authors by
 * String primary key or all together.
 */
package com.prireren.livingtalks.ejb;

import com.prireren.livingtalks.model.AuthorModel;

import java.rmi.RemoteException;
import java.util.Collection;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.ejb.FinderException;

/**
 * Home interface for Entity EJB.
 */

public interface AuthorHome extends EJBHome
{
    /**
     * The bean's putModel may generate the key when the model needs one.
     */
    public Author create(AuthorModel mdl)
        throws RemoteException, CreateException;
    public Author findByPrimaryKey(String id)
        throws RemoteException, FinderException;
    public Collection findAll()
        throws RemoteException, FinderException;
}
