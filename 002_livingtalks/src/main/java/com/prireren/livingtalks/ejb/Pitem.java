package com.prireren.livingtalks.ejb;

import com.prireren.livingtalks.model.PitemModel;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBObject;

/**
 * Remote interface for Pitem (programme item) Entity EJB.
 */

public interface Pitem extends EJBObject
{
    /**
     * putModel throws CreateException when the new model fails validation, and the old model is
     * then kept.
     */
    public PitemModel getModel() throws RemoteException;
    public void putModel(PitemModel mdl) throws RemoteException, CreateException;
}
