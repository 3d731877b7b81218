/*
 * Remote view of one talk entity, read and written as a whole TalkModel.
 */
package com.prireren.livingtalks.ejb;

import com.prireren.livingtalks.model.TalkModel;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBObject;

/**
 * Remote interface for Talk Entity EJB.
 */

public interface Talk extends EJBObject
{
    public TalkModel getModel() throws RemoteException;
    /**
     * The bean may give the talk a new unique key, and keeps its previous model when validation
     * fails.
     */
    public void putModel(TalkModel mdl) throws RemoteException, CreateException;
}
