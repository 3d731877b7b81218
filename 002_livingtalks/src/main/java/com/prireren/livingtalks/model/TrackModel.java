/*
 * Holds one track record as public fields with bean accessors: key, editor and timestamp kept by
 * AbstractModel, plus a title, a java.sql.Date, a room, two column counts and a page number. Every
 * bulk write goes through assignTrackModel, which copy, getModel, setModel, init and clear all
 * call. The String accessors let form input set the numeric fields and the day, month and year of
 * date one piece at a time, each converted with LTUtils.parseInt.
 */
package com.prireren.livingtalks.model;

import com.prireren.flabes.util.StringUtils;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

public class TrackModel
extends AbstractModel
{
//
    private TrackModel copy(TrackModel other)
    {
        // Fills this instance from other and returns it, so getModel can create and fill a new
        // object in one expression.
        return
          assignTrackModel
          (
            other.key,
            other.editor,
            other.timestamp,
            other.title,
            other.date,
            other.room,
            other.trackCol,
            other.extraTrackCols,
            other.page
          );
    } // copy
//
    protected TrackModel assignTrackModel
    (
        String key_0,
        String editor_1,
        String timestamp_2,
        String title_3,
        Date date_4,
        String room_5,
        int trackCol_6,
        int extraTrackCols_7,
        int page_8
    )
    {
        assignAbstractModel(key_0, editor_1, timestamp_2);
        title= title_3;
        date= date_4;
        room= room_5;
        trackCol= trackCol_6;
        extraTrackCols= extraTrackCols_7;
        page= page_8;
        return this;
    } // assign
//
    public TrackModel getModel()
    {
        // The new instance receives the same Date reference as this one, so the in-place day,
        // month and year setters below act on a Date both instances hold.
        TrackModel clone= new TrackModel();
        return clone.copy(this);
    } // getModel
//
    public void setModel(TrackModel model)
    {
        copy(model);
    } // setModel
//
    public void init()
    {
        // init sets the epoch instant as date, while clear sets the current time and then also
        // runs super.clear().
        assignTrackModel
        (
            "",	// key:String
            "",	// editor:String
            "",	// timestamp:String
            "",	// title:String
            new Date(0),	// date:SQLDate
            "",	// room:String
            0,	// trackCol:int
            0,	// extraTrackCols:int
            0	// page:int
        );
    } // init
//
    public void clear()
    {
        assignTrackModel
        (
            "",	// key:String
            "",	// editor:String
            "",	// timestamp:String
            "",	// title:String
            new Date(System.currentTimeMillis()),	// date:SQLDate
            "",	// room:String
            0,	// trackCol:int
            0,	// extraTrackCols:int
            0	// page:int
        );
        super.clear();
    } // clear

    public TrackModel()
    {
        super();
    } // TrackModel
//
// title
//
    public String title; 
    public String getTitle()    { return title; }
    public void setTitle(String title)   { this. title= title; }
//
// date
//
    public Date date= new Date(System.currentTimeMillis()); 
    public Date getDate()    { return date; }
    public void setDate(Date date)   { this. date= date; }
//
// room
//
    public String room; 
    public String getRoom()    { return room; }
    public void setRoom(String room)   { this. room= room; }
//
// trackCol
//
    public int trackCol; 
    public int getTrackCol()    { return trackCol; }
    public void setTrackCol(int trackCol)   { this. trackCol= trackCol; }
//
// extraTrackCols
//
    public int extraTrackCols; 
    public int getExtraTrackCols()    { return extraTrackCols; }
    public void setExtraTrackCols(int extraTrackCols)   { this. extraTrackCols= extraTrackCols; }
//
// page
//
    public int page; 
    public int getPage()    { return page; }
    public void setPage(int page)   { this. page= page; }
//
    public String getDateDayString()
    {
        // java.util.Date.getDate is the day of the month, 1 to 31; its digits go to flushRight
        // with width 2 and fill '0'.
        return StringUtils.flushRight("" + getDate().getDate()/*DD*/, 2, '0');
    } // getDateDayString
//
    public void setDateDayString(String dateDayString)
    {
        // Changes the existing Date in place; the Date setters roll out-of-range values over, so
        // day 32 moves into the next month, and setting the day before the month can shift the
        // result when the month is shorter.
        date.setDate(LTUtils.parseInt(dateDayString/*DD*/));
    } // setDateDayString
//
    public String getDateMonthString()
    {
        // getMonth is zero-based, so the +1 shows stored month 0 as 1.
        return StringUtils.flushRight("" + (getDate().getMonth()+1), 2, '0');
    } // getDateMonthString
//
    public void setDateMonthString(String dateMonthString)
    {
        // Undoes the getter's +1: an input of 1 is stored as month 0.
        date.setMonth(LTUtils.parseInt(dateMonthString)-1);
    } // setDateMonthString
//
    public String getDateYearString()
    {
        // getYear counts from 1900, so a stored 100 is shown as 2000.
        return "" + (getDate().getYear()+1900);
    } // getDateYearString
//
    public void setDateYearString(String dateYearString)
    {
        date.setYear(LTUtils.parseInt(dateYearString)-1900);
    } // setDateYearString
//
    public String getTrackColString()
    {
        return "" + getTrackCol();
    } // getTrackColString
//
    public void setTrackColString(String trackColString)
    {
        setTrackCol(LTUtils.parseInt(trackColString));
    } // setTrackColString
//
    public String getExtraTrackColsString()
    {
        return "" + getExtraTrackCols();
    } // getExtraTrackColsString
//
    public void setExtraTrackColsString(String extraTrackColsString)
    {
        setExtraTrackCols(LTUtils.parseInt(extraTrackColsString));
    } // setExtraTrackColsString
//
    public String getPageString()
    {
        return "" + getPage();
    } // getPageString
//
    public void setPageString(String pageString)
    {
        setPage(LTUtils.parseInt(pageString));
    } // setPageString
//
    private static List xmlTagProperties = new ArrayList();
    protected List xmlTagPropertiesStore() { return xmlTagProperties; } 
}
