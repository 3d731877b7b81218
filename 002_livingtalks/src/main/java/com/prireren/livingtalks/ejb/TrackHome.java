package com.prireren.livingtalks.ejb;

import com.prireren.livingtalks.model.TrackModel;

import java.rmi.RemoteException;
import java.sql.Date;
import java.util.Collection;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.ejb.FinderException;

/**
 * Home interface for Track Entity EJB.
 */

public interface TrackHome extends EJBHome
{
    /**
     * The key is the one the user typed; the bean validates the model.
     */
    public Track create(TrackModel mdl)
        throws RemoteException, CreateException;
    public Track findByPrimaryKey(String id)
        throws RemoteException, FinderException;
    public Collection findAll()
        throws RemoteException, FinderException;
    /**
     * Return the Track entities of one page, of one day, and of one column of one page.
     */
    public Collection findByPage(int page)
        throws RemoteException, FinderException;
    public Collection findByDate(Date date)
        throws RemoteException, FinderException;
    public Collection findByPageAndTrackCol(int page, int trackCol)
        throws RemoteException, FinderException;
}
