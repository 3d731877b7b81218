package com.prireren.livingtalks.ejb;

import java.util.ArrayList;
import java.util.Collection;
import java.util.TreeMap;

import javax.ejb.CreateException;

/**
 * Passes writes to the wrapped handler and caches the re-read objects by key. Once filled, the
 * cache counts as complete and misses are not looked up.
 */
public class WriteThroughCache implements DataHandler
{
  
  public WriteThroughCache( DataHandler dataHandler )
  {
    handler = dataHandler;
    filled = false;
  }

  public boolean isFilled()
  {
    return( filled );
  }

  public synchronized void invalidate()
  {
    cache.clear();
    setFilled( false );
  }

  public void setFilled( boolean filled )
  {
    this.filled = filled;
  }

  public String writeNew( String key, Object data ) throws CreateException
  {
    if( data == null )
      throw new CreateException( "New data for key (" + key + ") must not be null" );
    
    // The handler may return a different key than the one passed in, so everything after this uses
    // newKey.
    String newKey = handler.writeNew( key, data );
    // re-read the data freshly to make sure we have got a fresh persistent object
    Object datObject = handler.read( newKey );

    if( datObject == null )
    {
      // The data retrieval from the persistence mechanism did not work for the newly created object
      // As the cache could contain an invalid version of an old instance with the same key (as an object with the
      // new key has just been created), invalidate the cache
      invalidate();
      throw new CreateException( "Warning: data for key (" + newKey + ") was written but could not be cached - invalidating cache" );
    }

    synchronized( this )
    {
      cache.put( newKey, datObject );
    }

    return( newKey );
  }

  public void writeOld( String key, Object data ) throws CreateException
  {
    if( key == null )
      throw new CreateException( "Could not update old data because no key was given" );

    handler.writeOld( key, data );

    // re-read the data freshly to make sure we have got a fresh persistent object
    Object datObject = data == null ? null : handler.read( key );

    if( data == null )
    {
      synchronized( this )
      {
        cache.remove( key );
      }
    }
    else if( datObject != null )
    {
      synchronized( this )
      {
        cache.put( key, datObject );
      }
    }
    else
    {
      // if the re-read did not work, the old version must not stay cached: as in writeNew, the
      // cache is invalidated, but no exception is thrown
      invalidate();
    }
  }

  public Object read( String key )
  {
    if( key == null )
      return( null );

    // for accessing the cache, protect the operation by a synchronize block
    Object data = null;
    synchronized( this )
    {
      data = cache.get( key );
    }
    
    // Once filled, a miss means the key does not exist, so the handler is not asked.
    if( isFilled() || data != null )
    {
      return( data );
    }
    else
    {
      // if the cache has not been filled up to now, try to read the key from the underlying data handler

      // For the operations below, the synchronize block is temporarily lifted. As this may take a long time, this will
      // not obstruct other threads - even if several threads try to read the same uncached object. 

      data = handler.read( key );
      
      // only for caching the cached data, protect the operation by a synchronize block
      synchronized( this )
      {
        // Null results are not cached, so an unknown key goes to the handler again on every read
        // until the cache is filled.
        if( data != null )
          cache.put( key, data );
      }

      return( data );
    }
  }
  
  public synchronized Collection getAllKeys()
  {
    // Null, not an empty list, tells callers the cache cannot yet answer for all keys.
    if( isFilled() )
      return( new ArrayList( cache.keySet() ) );
    else
      return( null );
  }
  
  public synchronized Collection getAllData()
  {
    if( isFilled() )
      return( new ArrayList( cache.values() ) );
    else
      return( null );
  }
  
  /**
   * Sorted by key, so getAllKeys and getAllData come back in key order. Null keys never reach it
   * because read returns early for them.
   */
  private TreeMap cache = new TreeMap(); 
  private DataHandler handler;
  private boolean filled;

}
