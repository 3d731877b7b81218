/*
 * Links one talk to one author by their two keys. The constructor replaces the default auto-key
 * text with its own placeholder, and the two-argument constructor also puts that placeholder into
 * the key. As a result, shallCreateKey reports true until createKey replaces the key with the talk
 * key and author key joined by "#". All copying in and out runs through assignAuthorshipModel.
 */
package com.prireren.livingtalks.model;

import com.prireren.flabes.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AuthorshipModel extends AbstractModel
{

  public AuthorshipModel()
  {
    super();
    // Because getAutoKey now returns this text, a key still equal to it marks the model for key
    // generation and is rejected by checkForNonEmptyKey.
    setAutoKey( "<will be automatically generated - leave as is>" );
  }
  
  /**
   * Create a new authorship object for the given talk and author
   */
  public AuthorshipModel( String talkKey, String authorKey )
  {
    this();
    assignAuthorshipModel( getAutoKey(), "", "", talkKey, authorKey );
  }
  
  private AuthorshipModel copy( AuthorshipModel model )
  {
    return( assignAuthorshipModel( model.key, model.editor, model.timestamp, model.talkKey, model.authorKey ) );
  }
  
  /**
   * Assigns all fields, including the inherited ones.
   */
  protected AuthorshipModel assignAuthorshipModel( String key, String editor, String timestamp, String talkKey,
    String authorKey )
  {
    super.assignAbstractModel( key, editor, timestamp );
    
    this.talkKey = talkKey;
    this.authorKey = authorKey;

    return( this );
  }

  public AuthorshipModel getModel()
  {
    // create an empty AuthorshipModel object and make a copy using copy(this)
    return( new AuthorshipModel().copy( this ) );
  }
  
  public void setModel( AuthorshipModel model )
  {
    copy( model );
  }
  
  public void init()
  {
    // initialize all fields
    assignAuthorshipModel( "", "", "", "", "" );
  }
  
  /**
   * After the fields are blanked, super.clear puts the placeholder back as the key and stamps the
   * current time.
   */
  public void clear()
  {
    // clear all AuthorshipModel fields
    assignAuthorshipModel( "", "", "", "", "" );
    
    // clear all AbstractModel fields
    super.clear();
  }
  
  public String getTalkKey()
  {
    return( talkKey );
  }
  
  public void setTalkKey( String talkKey )
  {
    this.talkKey = talkKey;
  }
  
  public String getAuthorKey()
  {
    return( authorKey );
  }
  
  public void setAuthorKey( String authorKey )
  {
    this.authorKey = authorKey;
  }
  
  public boolean isKeyCreatable()
  {
    return( true );
  }

  protected String createKey()
  {
    // Example: talk "T1" and author "Smith, A" give "T1#Smith, A"; checkForKeyCreation, run
    // beforehand, keeps null keys out of this string.
    setKey( getTalkKey() + "#" + getAuthorKey() );
    return( getKey() );
  }

  public void checkForKeyCreation()
  {
    if( StringUtils.isNullOrEmpty( getTalkKey() ) )
      throw new LivingTalksException( "The talk Key is mandatory!", this );

    if( StringUtils.isNullOrEmpty( getAuthorKey() ) )
      throw new LivingTalksException( "The author Key is mandatory!", this );
  }

  public String talkKey;
  public String authorKey;

  private static List xmlTagProperties = new ArrayList();
  protected List xmlTagPropertiesStore()
  {
    return( xmlTagProperties );
  }

}
