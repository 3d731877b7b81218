/*
 * Remote interface for one authorship entity, read and written as a whole AuthorshipModel;
 * putModel raises CreateException when the model fails its checks.
 */
package com.prireren.livingtalks.ejb;

import com.prireren.livingtalks.model.AuthorshipModel;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBObject;

/**
 * Remote interface for Authorship Entity EJB.
 */

public interface Authorship extends EJBObject
{
    public AuthorshipModel getModel() throws RemoteException;
    public void putModel(AuthorshipModel mdl) throws RemoteException, CreateException;
}
