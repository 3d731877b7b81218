package com.prireren.livingtalks.ejb;

import javax.ejb.EJBObject;

/**
 * Remote interface for the Publish session EJB.
 */

public interface Publish extends EJBObject, PublishIF
{
}
