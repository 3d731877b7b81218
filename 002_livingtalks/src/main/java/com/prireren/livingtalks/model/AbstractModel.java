package com.prireren.livingtalks.model;

import com.prireren.flabes.util.ClassUtils;
import com.prireren.flabes.util.StringUtils;
import com.prireren.flabes.util.ejb.EJBUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Base for all models: key, editor and timestamp, plus the rules for generated keys and key
 * validation.
 */
public abstract class AbstractModel implements Serializable
{

  public AbstractModel()
  {
  }
  
  protected AbstractModel assignAbstractModel( String key, String editor, String timestamp )
  {
    setKey( key );
    setEditor( editor );
    setTimestamp( timestamp );
    
    return( this );
  }
  
  public void makeShort()
  {
    // overwrite this method if the class includes a long field
  }
  
  public void clear()
  {
    // clear the data fields
    setKey( isKeyCreatable() ? getAutoKey() : "" );
    // For models with generated keys the placeholder becomes the key, which is what shallCreateKey
    // looks for.
    touch();
  }
  
  public String getKey()
  {
    return( key );
  }
  
  public void setKey( String key )
  {
    this.key = key;
  }
  
  public String getEditor()
  {
    return( editor );
  }
  
  public void setEditor( String editor )
  {
    this.editor = editor;
  }
  
  public String getTimestamp()
  {
    return( timestamp );
  }
  
  public void setTimestamp( String timestamp )
  {
    this.timestamp = timestamp;
  }
  
  public void setTimestampFromDate( Date date )
  {
    // Minute precision only, so two saves within the same minute get the same timestamp.
    setTimestamp( new SimpleDateFormat( "dd.MM.yyyy HH:mm" ).format( date ) );
  }
  
  public void touch()
  {
    setTimestampFromDate( new Date() );
  }

  public void checkForKeyCreation()
  {
    // if the model is not in the process of key creation, we should do nothing
    // Conversely, if the class has a key creation method, it should implement this method as well
  }
  
  public void check()
  {
    // Key-creation fields are only validated for classes that can create keys.
    if( isKeyCreatable() )
      checkForKeyCreation();
      
    checkForNonEmptyKey();
  }
  
  private String autoKey = null;
  public String getAutoKey()
  {
    // The default placeholder applies unless a subclass sets its own with setAutoKey.
    if( autoKey == null )
    {
      if( isKeyCreatable() )
        return( "[don't edit for automatic key generation]" );
      else
        return( "[replace by a unique key value]" );
    }
    else
      return( autoKey );
  }
  
  public void setAutoKey( String autoKey )
  {
    this.autoKey = autoKey;
  }
  
  public boolean isKeyCreatable()
  {
    return( false );
  }
  
  protected String createKey()
  {
    // Any subclass whose isKeyCreatable returns true must override this.
    throw new LivingTalksException( "I cannot create the key - You will have to provide the key value!", this );
  }
  
  protected final boolean shallCreateKey()
  {
    // A key is generated only while the key still equals the placeholder text.
    return( isKeyCreatable() && getAutoKey().equals( getKey() ) );
  }
  
  private static char [] specialChars = { '<', '>', '&', '"', '\'', '\r', '\n' };
  protected final void checkForNonEmptyKey()
  {
    // A key still equal to the placeholder counts as missing.
    if( StringUtils.isNullOrEmpty( getKey() ) || getAutoKey().equals( getKey() ) )
      throw new LivingTalksException( "The key is mandatory!", this );

    // before the model is persisted after retrieval from the webpage, remove all "nasty" characters that are important
    // within an XML document
    String oldKey = new String( getKey() );
    // Strips the listed characters, for example "a<b>" becomes "ab". A key made only of such
    // characters becomes empty and fails below.
    setKey( StringUtils.removeOccurrences( getKey(), specialChars ) );
    
    // recheck the key after the removal of all nasty characters
    if( StringUtils.isNullOrEmpty( getKey() ) )
      throw new LivingTalksException( "After removal of special characters <, >, &, \", ', <carriage return>," +
        " and <line feed> the key is empty (was: " + oldKey + ")!", this );
  }
  
  public String key;
  public String editor;
  public String timestamp;
  
  /**
   * This method should return a static list that contains all persisted property fields. This list shall only be
   * accessed by the base class.
   */
  protected abstract List xmlTagPropertiesStore();
  public List XMLTagProperties()
  {
    if( xmlTagProperties == null )
    {
      // The store is a static list per subclass. The first caller fills it from the CMP field
      // names, and later instances reuse it.
      if( xmlTagPropertiesStore().isEmpty() )
      {
        // fill the store once with the CMP field names of the derived class
        ClassUtils.assureDerivedClassHasDefined( getClass(), "xmlTagPropertiesStore" );
        xmlTagPropertiesStore().addAll( EJBUtils.getCMPfieldNames( getClass() ) );
      }
      xmlTagProperties = xmlTagPropertiesStore();
    }
    return( xmlTagProperties );
  }
  
  private List xmlTagProperties;
}
