package com.prireren.livingtalks.ejb;

import com.prireren.livingtalks.model.PitemModel;

import java.rmi.RemoteException;
import java.util.Collection;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.ejb.FinderException;

/**
 * Home interface for Pitem Entity EJB.
 */

public interface PitemHome extends EJBHome
{
    /**
     * The bean validates the model and makes its key from start time and block key.
     */
    public Pitem create(PitemModel mdl)
        throws RemoteException, CreateException;
    public Pitem findByPrimaryKey(String id)
        throws RemoteException, FinderException;
    public Collection findAll()
        throws RemoteException, FinderException;
    /**
     * Returns the Pitem entities placing one block; findByTrackKey those on one track.
     */
    public Collection findByBlockKey(String block_key)
        throws RemoteException, FinderException;
    public Collection findByTrackKey(String track_key)
        throws RemoteException, FinderException;
}
