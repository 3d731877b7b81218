/*
 * Home interface for block entities: it creates one from a BlockModel and finds blocks by String
 * primary key, all at once, or by talk key.
 */
package com.prireren.livingtalks.ejb;

import com.prireren.livingtalks.model.BlockModel;

import java.rmi.RemoteException;
import java.util.Collection;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.ejb.FinderException;

/**
 * Home interface for Entity EJB.
 */

public interface BlockHome extends EJBHome
{
    public Block create(BlockModel mdl)
        throws RemoteException, CreateException;
    public Block findByPrimaryKey(String id)
        throws RemoteException, FinderException;
    public Collection findAll()
    throws RemoteException, FinderException;
    public Collection findByTalkList(String talk_key)
        throws RemoteException, FinderException;
}
