/*
 * Remote interface for one block entity, read and written as a whole BlockModel.
 */
package com.prireren.livingtalks.ejb;

import com.prireren.livingtalks.model.BlockModel;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBObject;

/**
 * Remote interface for Block Entity EJB.
 */

public interface Block extends EJBObject
{
    /**
     * For talk and session blocks the bean fills in values from the linked talks before returning.
     */
    public BlockModel getModel() throws RemoteException;
    public void putModel(BlockModel mdl) throws RemoteException, CreateException;
}
