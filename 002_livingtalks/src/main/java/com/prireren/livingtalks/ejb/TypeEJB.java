package com.prireren.livingtalks.ejb;

import com.prireren.livingtalks.model.LTUtils;
import com.prireren.livingtalks.model.LivingTalksException;
import com.prireren.livingtalks.model.TypeModel;

import javax.ejb.CreateException;
import javax.ejb.EntityBean;
import javax.ejb.EntityContext;
import javax.ejb.RemoveException;

/**
 * Entity bean whose persisted state is the inherited TypeModel fields. Only the key is treated as
 * cached bean state; other fields are neither loaded nor stored in the lifecycle callbacks.
 */
public class TypeEJB extends TypeModel implements EntityBean
{

  public String ejbCreate( TypeModel model ) throws CreateException
  {
    putModel( model );
    // With container-managed persistence ejbCreate returns null; the key comes from the fields
    // putModel has already set.
    return( null );
  }

  public void ejbPostCreate( TypeModel model ) throws CreateException
  {
  }

  public void ejbRemove() throws RemoveException
  {
  }


  public void ejbActivate()
  {
    // just restore the key
    restoreKeyFromContext();
  }

  public void ejbPassivate()
  {
    // just clear the key as the only (cached) EJB field
    setKey( null );
  }

  public void ejbLoad()
  {
    // we want to load datafields on demand only - so nothing is to be done here
  }

  public void ejbStore()
  {
    // nothing to do here
  }

  public void setEntityContext( EntityContext entityContext )
  {
    context = entityContext;
  }

  public void unsetEntityContext()
  {
    setEntityContext( null );
  }


  private void restoreKeyFromContext()
  {
    try
    {
      setKey( (String)context.getPrimaryKey() );
    }
    catch( Exception ex )
    {
      // do nothing - if we get here, we are just starting (so we will set the key later)
    }
  }

  public void putModel( TypeModel model ) throws CreateException
  {
    // Snapshot of the current state taken before anything changes, so a failed check can restore
    // it.
    TypeModel copy = super.getModel();
    try
    {
      // check if the change is o.k.
      setModel( model );
      
      // if model intends to create a key - create it here
      if( shallCreateKey() )
      {
        // Throws when the fields createKey builds on are missing, before any key is made.
        checkForKeyCreation();
        // Created once per bean instance and reused for later key creations.
        if( mgr == null )
          mgr = LTUtils.createManage();
        setKey( LTUtils.uniqueKey( mgr, "getTypeShortmodel", createKey() ) );
      }
      
      // Editor comes from the caller principal; the overrides below decide whether a "master"
      // caller may keep the stored values.
      setEditor( context.getCallerPrincipal().getName() );
      touch();
      check();
    }
    catch( LivingTalksException le )
    {
      // undo the new model
      super.setModel( copy );
      // rethrow the exception
      throw new LivingTalksCreateException( le );
    }
  }

  public void setEditor( String name )
  {
    // Callers in role "master" keep an existing editor; it is only filled when null or empty. All
    // other callers always overwrite it.
    if( !context.isCallerInRole( "master" ) || getEditor() == null || getEditor().equals( "" ) )
      super.setEditor( name );
  }

  public void touch()
  {
    // Same rule as setEditor, applied to the timestamp.
    if( !context.isCallerInRole( "master" ) || getTimestamp() == null || getTimestamp().equals( "" ) )
      super.touch();
  }

  private EntityContext context;
  /**
   * used for making created keys unique
   */
  private Manage mgr = null;
  
}
