package com.prireren.livingtalks.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface for the Publish session EJB.
 */

public interface PublishHome extends EJBHome
{
    public Publish create()
        throws RemoteException, CreateException;
}
