package com.prireren.livingtalks.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface for the Manage session EJB.
 */

public interface ManageHome extends EJBHome
{
    public Manage create()
        throws RemoteException, CreateException;
}
