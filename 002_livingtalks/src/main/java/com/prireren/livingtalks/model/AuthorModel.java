/*
 * Holds one author's record as public string fields on top of the key, editor and timestamp
 * inherited from AbstractModel. Both getModel and setModel go through copy and so through
 * assignAuthorModel: getModel returns a detached duplicate, and setModel overwrites every field in
 * place. While the key still equals the auto-key placeholder, the inherited shallCreateKey reports
 * true, and createKey builds the key from the last name and the first initial once
 * checkForKeyCreation has required both names.
 */
package com.prireren.livingtalks.model;

import com.prireren.flabes.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AuthorModel extends AbstractModel
{

  public AuthorModel()
  {
    super();
  }
  
  /**
   * Overwrites this object with every field of the given model and returns this, so getModel and
   * setModel share one field list.
   */
  private AuthorModel copy( AuthorModel model )
  {
    return( assignAuthorModel( model.key, model.editor, model.timestamp, model.lastName, model.firstName,
      model.title, model.cvHtml, model.affiliation, model.address, model.email, model.homePageUrl,
      model.photoUrl ) );
  }
  
  /**
   * Assigns all fields, including the inherited ones.
   */
  protected AuthorModel assignAuthorModel( String key, String editor, String timestamp, String lastName,
    String firstName, String title, String cvHtml, String affiliation, String address, String email,
    String homePageUrl, String photoUrl )
  {
    super.assignAbstractModel( key, editor, timestamp );
    
    this.lastName = lastName;
    this.firstName = firstName;
    this.title = title;
    this.cvHtml = cvHtml;
    this.affiliation = affiliation;
    this.address = address;
    this.email = email;
    this.homePageUrl = homePageUrl;
    this.photoUrl = photoUrl;

    return( this );
  }

  public AuthorModel getModel()
  {
    // create an empty AuthorModel object and make a copy using copy(this)
    return( new AuthorModel().copy( this ) );
  }
  
  public void setModel( AuthorModel model )
  {
    copy( model );
  }
  
  public void init()
  {
    // initialize all fields
    assignAuthorModel( "", "", "", "", "", "", "", "", "", "", "", "" );
  }
  
  /**
   * Order matters: the fields are blanked first, then super.clear sets the key to the auto-key
   * placeholder and stamps the current time, so a cleared author is ready for key generation
   * instead of having an empty key.
   */
  public void clear()
  {
    // clear all AuthorModel fields
    assignAuthorModel( "", "", "", "", "", "", "", "", "", "", "", "" );
    
    // clear all AbstractModel fields
    super.clear();
  }
  
  public String getLastName()
  {
    return( lastName );
  }
  
  public void setLastName( String lastName )
  {
    this.lastName = lastName;
  }
  
  public String getFirstName()
  {
    return( firstName );
  }
  
  public void setFirstName( String firstName )
  {
    this.firstName = firstName;
  }
  
  public String getTitle()
  {
    return( title );
  }
  
  public void setTitle( String title )
  {
    this.title = title;
  }
  
  public String getCvHtml()
  {
    return( cvHtml );
  }
  
  public void setCvHtml( String cvHtml )
  {
    this.cvHtml = cvHtml;
  }
  
  public String getAffiliation()
  {
    return( affiliation );
  }
  
  public void setAffiliation( String affiliation )
  {
    this.affiliation = affiliation;
  }
  
  public String getAddress()
  {
    return( address );
  }
  
  public void setAddress( String address )
  {
    this.address = address;
  }
  
  public String getEmail()
  {
    return( email );
  }
  
  public void setEmail( String email )
  {
    this.email = email;
  }
  
  public String getHomePageUrl()
  {
    return( homePageUrl );
  }
  
  public void setHomePageUrl( String homePageUrl )
  {
    this.homePageUrl = homePageUrl;
  }
  
  public String getPhotoUrl()
  {
    return( photoUrl );
  }
  
  public void setPhotoUrl( String photoUrl )
  {
    this.photoUrl = photoUrl;
  }
  
  /**
   * The CV HTML and the address become null rather than empty, so code reading a shortened model
   * must expect null there.
   */
  public void makeShort()
  {
    setCvHtml( null );
    setAddress( null );
  }
  
  public boolean isKeyCreatable()
  {
    return( true );
  }

  /**
   * Example: last name "Smith" and first name "Anna" give the key "Smith, A". charAt(0) needs a
   * non-empty first name, which checkForKeyCreation ensures when it runs first.
   */
  protected String createKey()
  {
    setKey( getLastName() + ", " + getFirstName().charAt( 0 ) );
    return( getKey() );
  }

  /**
   * The first name is tested first, so with both names missing only that error is reported.
   */
  public void checkForKeyCreation()
  {
    if( StringUtils.isNullOrEmpty( getFirstName() ) )
      throw new LivingTalksException( "The first name is mandatory!", this );

    if( StringUtils.isNullOrEmpty( getLastName() ) )
      throw new LivingTalksException( "The last name is mandatory!", this );
  }

  public String lastName;
  public String firstName;
  public String title;
  public String cvHtml;
  public String affiliation;
  public String address;
  public String email;
  public String homePageUrl;
  public String photoUrl;

  /**
   * Static, so one list per class; the base class fills it with the CMP field names the first time
   * any instance asks.
   */
  private static List xmlTagProperties = new ArrayList();
  protected List xmlTagPropertiesStore()
  {
    return( xmlTagProperties );
  }

}
