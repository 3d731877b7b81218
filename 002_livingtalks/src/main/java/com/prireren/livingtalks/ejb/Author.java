/*
 * Remote interface through which clients read and replace one author's data as a whole
 * AuthorModel; a rejected model raises CreateException.
 */
package com.prireren.livingtalks.ejb;

import com.prireren.livingtalks.model.AuthorModel;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBObject;

/**
 * Remote interface for Authors Entity EJB.
 */

public interface Author extends EJBObject
{
    public AuthorModel getModel() throws RemoteException;
    public void putModel(AuthorModel mdl) throws RemoteException, CreateException;
}
