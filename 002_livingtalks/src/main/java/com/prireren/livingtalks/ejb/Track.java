/*
 * Remote view of one track entity, read and written as a whole TrackModel.
 */
package com.prireren.livingtalks.ejb;

import com.prireren.livingtalks.model.TrackModel;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBObject;

/**
 * Remote interface for Track Entity EJB.
 */

public interface Track extends EJBObject
{
    public TrackModel getModel() throws RemoteException;
    /**
     * The bean keeps the key the user typed, and restores its previous model when validation
     * fails.
     */
    public void putModel(TrackModel mdl) throws RemoteException, CreateException;
}
