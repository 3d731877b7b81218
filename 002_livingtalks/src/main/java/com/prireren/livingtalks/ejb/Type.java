/*
 * Remote view of one type entity: clients get its data as a TypeModel and hand a changed TypeModel
 * back through putModel.
 */
package com.prireren.livingtalks.ejb;

import com.prireren.livingtalks.model.TypeModel;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBObject;

/**
 * Remote interface for Type Entity EJB.
 */

public interface Type extends EJBObject
{
    public TypeModel getModel() throws RemoteException;
    public void putModel(TypeModel mdl) throws RemoteException, CreateException;
}
