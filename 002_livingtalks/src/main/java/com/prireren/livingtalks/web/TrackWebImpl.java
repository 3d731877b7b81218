package com.prireren.livingtalks.web;

import com.prireren.livingtalks.ejb.Manage;
import com.prireren.livingtalks.model.LTUtils;
import com.prireren.livingtalks.model.TrackModel;

import java.rmi.RemoteException;
import java.util.Collection;

import javax.ejb.CreateException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;

/**
 * Web interface to managing tracks.
 *
 * This class extends an underlying model (to contain and manage the data) and
 * supplies methods to allow communication of JSP with the model data.
 */
public class TrackWebImpl extends TrackModel
{
	/** Manage Ejb. */
	private Manage mgr = null;

	/** Create manage. */
	public TrackWebImpl()
	{
		mgr = LTUtils.createManage ();
	}

	/**
	 * Process given HTML request. The method calls eg add(), retrieve() or
	 * change() depending on the request's string format.
	 *
	 * @param request HTML request to process
	 */
	public void processRequest (String request)
	{
		// A null request is treated as empty, which matches no command and leaves the model
		// unchanged.
		if (request == null)
			request = "";

		// These are independent ifs, but the command strings all differ, so at most one branch
		// runs.
		if (request.equals ("clear"))
			clear ();
		if (request.equals ("edit"))
			retrieve ();
		if (request.equals ("view"))
			retrieve ();
		if (request.equals ("copy"))
		{
			retrieve ();
			// Keeps the retrieved values but takes a new key from getAutoKey(), so the form holds
			// a copy of the track.
			setKey (getAutoKey ());
		}
		if (request.equals ("add"))
			add ();
		if (request.equals ("add++"))
		{
			add ();
			// Clears after add so the next entry starts from an empty form.
			clear ();
		}
		if (request.equals ("add+="))
		{
			add ();
			// Keeps the entered values but assigns a fresh key for the next entry.
			setKey (getAutoKey ());
		}
		if (request.equals ("change"))
			change ();
		if (request.equals ("delete"))
			delete ();
	}

	/** Get data from database */
	public void retrieve ()
	{
		try
		{
			TrackModel track = mgr.getTrackModel (getKey ());

			// A missing track is turned into a FinderException, so it is reported with the
			// requested key.
			if (track == null)
				throw (new FinderException ("Item could not be found"));
			else
				setModel (track);
		}
		catch (RemoteException re)
		{
			LTUtils.handleException (re, this, null, null);
		}
		catch (FinderException fe)
		{
			LTUtils.handleException (fe, this, null, getKey ());
		}
	}

	/** Add new database item. */
	public void add ()
	{
		try
		{
			String key = mgr.createTrack (getModel ());
			// Re-reads the created track so the model holds the stored values under the key
			// returned by createTrack.
			TrackModel track = mgr.getTrackModel (key);

			if (track == null)
				throw (new CreateException ("Created item disappeared"));
			else
				setModel (track);
		}
		catch (RemoteException re)
		{
			LTUtils.handleException (re, this, null, null);
		}
		catch (CreateException ce)
		{
			LTUtils.handleException (ce, this, null, getKey ());
		}
	}

	/** Change database item. */
	public void change ()
	{
		try
		{
			mgr.setTrackModel (getModel ());
		}
		catch (RemoteException re)
		{
			LTUtils.handleException (re, this, null, null);
		}
		catch (CreateException ce)
		{
			LTUtils.handleException (ce, this, null, getKey ());
		}
	}

	/** Delete database item. */
	public void delete ()
	{
		try
		{
			mgr.removeTrack (getKey ());
		}
		catch (RemoteException re)
		{
			LTUtils.handleException (re, this, null, null);
		}
		catch (RemoveException de)
		{
			LTUtils.handleException (de, this, null, getKey ());
		}
	}

	/** Get all short models. */
	public Collection getModels ()
	{
		try
		{
			return (mgr.getTrackShortmodelsAll ());
		}
		catch (RemoteException re)
		{
			LTUtils.handleException (re, this, null, null);
			return (null);
		}
	}

	/** String display for a divider in menus. */
	private String sepDisplay = "----------------";
	public String getSepDisplay ()
	{
		return (sepDisplay);
	}
	public void setSepDisplay (String sepDisplay)
	{
		this.sepDisplay = sepDisplay;
	}

	/** Set the selected entry to give in menu. */
	private String selected = "";
	public String getSelected ()
	{
		// An empty selection is passed to the menu as null.
		return (selected.equals ("") ? null : selected);
	}
	public void setSelected (String selected)
	{
	    this.selected = selected;
	}

	/** Get menu for all tracks. */
	public WebMenu getAllTracksMenu ()
	{
		try
		{
			return (new WebMenu
				(mgr.getTrackKeysAll (), getSelected ()));
		}
		catch (RemoteException re)
		{
			LTUtils.handleException (re, this, null, null);
			return (null);
		}
	}
} // end of class
