package com.prireren.livingtalks.ejb;

import com.prireren.livingtalks.model.TypeModel;

import java.rmi.RemoteException;
import java.util.Collection;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.ejb.FinderException;

public interface TypeHome extends EJBHome
{
  /**
   * Create a new type object from the given model.
   */
  public Type create( TypeModel model ) throws RemoteException, CreateException;

  /**
   * Find an object for a given primary key value.
   */
  public Type findByPrimaryKey( String key ) throws RemoteException, FinderException;

  /**
   * The raw Collection has no element type, so callers must cast each entry they read.
   */
  public Collection findAll() throws RemoteException, FinderException;
}
