package com.prireren.livingtalks.ejb;

import javax.ejb.EJBObject;

/**
 * Remote interface for the Manage session EJB.
 */

public interface Manage extends EJBObject, ManageIF
{
}
