/*
 * Describes a program block: a duration in minutes, a block type, an author key, a title, and a
 * talk list kept as one string of talk keys joined by '|'. getTalks and setTalks convert between
 * that string and a collection, and the duration also has a string form for input. The generated
 * key depends on the type: a "talk" block takes it from its single talk, and any other block takes
 * it from its title, both prefixed with the type. check adds a duration rule before the inherited
 * key checks.
 */
package com.prireren.livingtalks.model;

import com.prireren.flabes.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class BlockModel extends AbstractModel
{

  public BlockModel()
  {
    super();
  }
  
  private BlockModel copy( BlockModel model )
  {
    return( assignBlockModel( model.key, model.editor, model.timestamp, model.duration, model.blockType,
      model.authorKey, model.title, model.talkList ) );
  }
  
  /**
   * Assigns all fields, including the inherited ones.
   */
  protected BlockModel assignBlockModel( String key, String editor, String timestamp, int duration, String blockType,
    String authorKey, String title, String talkList )
  {
    super.assignAbstractModel( key, editor, timestamp );
    
    this.duration = duration;
    this.blockType = blockType;
    this.authorKey = authorKey;
    this.title = title;
    this.talkList = talkList;

    return( this );
  }

  public BlockModel getModel()
  {
    // create an empty BlockModel object and make a copy using copy(this)
    return( new BlockModel().copy( this ) );
  }
  
  public void setModel( BlockModel model )
  {
    copy( model );
  }
  
  public void init()
  {
    // initialize all fields
    assignBlockModel( "", "", "", 0, "", "", "", "" );
  }
  
  public void clear()
  {
    // clear all BlockModel fields
    assignBlockModel( "", "", "", 0, "", "", "", "" );
    
    // clear all AbstractModel fields
    super.clear();
  }
  
  public int getDuration()
  {
    return( duration );
  }
  
  public void setDuration( int minutes )
  {
    duration = minutes;
  }
  
  public String getBlockType()
  {
    return( blockType );
  }
  
  public void setBlockType( String blockType )
  {
    this.blockType = blockType;
  }
  
  public String getAuthorKey()
  {
    return( authorKey );
  }
  
  public void setAuthorKey( String authorKey )
  {
    this.authorKey = authorKey;
  }
  
  public String getTitle()
  {
    return( title );
  }
  
  public void setTitle( String title )
  {
    this.title = title;
  }
  
  public String getTalkList()
  {
    return( talkList );
  }
  
  public void setTalkList( String talkList )
  {
    this.talkList = talkList;
  }
  
  public Collection getTalks()
  {
    // Example: the talk list "t1|t2" gives a collection of the two talk keys.
    return( Arrays.asList( StringUtils.split( getTalkList(), '|' ) ) );
  }
  
  public void setTalks( Collection talks )
  {
    setTalkList( StringUtils.concat( talks, "|" ) );
  }
  
  public String getDurationString()
  {
    return( "" + getDuration() );
  }
  
  public void setDurationString( String durationString )
  {
    // Parsing is left to LTUtils.parseInt, and the result becomes the duration in minutes.
    setDuration( LTUtils.parseInt( durationString ) );
  }
  
  public boolean isKeyCreatable()
  {
    return( true );
  }

  protected String createKey()
  {
    // Example: type "talk" with talk list "t7" gives "talk:t7", and type "break" with title
    // "Lunch" gives "break:Lunch".
    setKey( getBlockType() + ":" + ( "talk".equals( getBlockType() ) ? getTalkList() : getTitle() ) );
    return( getKey() );
  }

  public void checkForKeyCreation()
  {
    if( StringUtils.isNullOrEmpty( getBlockType() ) )
      throw new LivingTalksException( "The block type is mandatory!", this );

    if( "talk".equals( getBlockType() ) )
    {
      // A talk block must reference exactly one talk, so that its key names that talk alone.
      if( getTalks() == null || 1 != getTalks().size() )
        throw new LivingTalksException( "For blocks of kind \"talk\" exactly one talk must be provided!", this );
    }
    else if( StringUtils.isNullOrEmpty( getTitle() ) )
      throw new LivingTalksException( "For non-\"talk\" blocks the title is mandatory!", this );
  }

  public void check()
  {
    // Talk and session blocks may have duration 0, but every other type needs a non-zero duration.
    // This check runs before super.check, so a missing duration is reported ahead of any key
    // problems.
    if( getDuration() == 0 && !"talk".equals( getBlockType() ) && !"session".equals( getBlockType() ) )
      throw new LivingTalksException( "The duration is mandatory for blocks of kind \"" + getBlockType() + "\"!",
        this );
    
    super.check();
  }

  public int duration;
  public String blockType;
  public String authorKey;
  public String title;
  /**
   * Starts as the empty string, so getTalks has a string to split even before any setter or assign
   * call.
   */
  public String talkList = "";

  private static List xmlTagProperties = new ArrayList();
  protected List xmlTagPropertiesStore()
  {
    return( xmlTagProperties );
  }

}
