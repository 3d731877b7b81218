package com.prireren.livingtalks.ejb;

import com.prireren.livingtalks.model.TalkModel;

import java.rmi.RemoteException;
import java.util.Collection;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.ejb.FinderException;

/**
 * Home interface for Talk Entity EJB.
 */

public interface TalkHome extends EJBHome
{
    /**
     * The bean validates the model and assigns a unique key made from the title.
     */
    public Talk create(TalkModel mdl)
        throws RemoteException, CreateException;
    public Talk findByPrimaryKey(String id)
        throws RemoteException, FinderException;
    public Collection findAll()
        throws RemoteException, FinderException;
    /**
     * Returns the Talk entities of one type.
     */
    public Collection findByTypeKey(String type_key)
        throws RemoteException, FinderException;
}
