package com.prireren.livingtalks.web;

import com.prireren.livingtalks.ejb.Manage;
import com.prireren.livingtalks.model.LTUtils;
import com.prireren.livingtalks.model.TalkModel;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.ejb.CreateException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;

/**
 * Web interface to managing talks.
 *
 * This class extends an underlying model (to contain and manage the data) and
 * supplies methods to allow communication of JSP with the model data.
 */
public class TalkWebImpl extends TalkModel
{
	/** Webified implementation of corresponding block. */
	private BlockWebImpl webblock = null;

	/** Manage Ejb. */
	private Manage mgr = null;

	/** Create manage. */
	public TalkWebImpl()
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
		{
			request = "";
		}

		// These are independent ifs, but the command strings all differ, so at most one branch
		// runs per request.
		if (request.equals ("clear"))
		{
			clear ();
		}
		if (request.equals ("edit"))
		{
			retrieve ();
		}
		if (request.equals ("view"))
		{
			retrieve ();
		}
		if (request.equals ("copy"))
		{
			retrieve ();
			// Keeps the retrieved field values but replaces the key with getAutoKey(), so the form
			// holds a copy instead of the stored talk.
			setKey (getAutoKey ());
		}
		if (request.equals ("add"))
		{
			add ();
		}
		if (request.equals ("add++"))
		{
			add ();
			// Clears after add so the form starts empty for the next entry.
			clear ();
		}
		if (request.equals ("add+="))
		{
			add ();
			// Keeps the entered values for another entry but gives them a fresh key from
			// getAutoKey().
			setKey (getAutoKey ());
		}
		if (request.equals ("change"))
		{
			change ();
		}
		if (request.equals ("delete"))
		{
			delete ();
		}
	}

	/** Clear method. */
	public void clear ()
	{
		super.clear ();

		// blockChecked is a field of this class, so super.clear() does not reset it.
		setBlockChecked (false);
	}

	/** Get data from database */
	public void retrieve ()
	{
		try
		{
			TalkModel talk = mgr.getTalkModel (getKey ());

			if (talk == null)
			{
				// A missing talk goes through the same handler as a finder failure, so it is
				// reported with the requested key.
				throw (new FinderException ("Item could not be found"));
			}
			else
			{
				setModel (talk);

				// The check box reflects whether the database already holds a block for this talk,
				// not the earlier form state.
				setBlockChecked (! mgr.getBlockKeysByTalkList (getKey ()).isEmpty ());
			}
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
			String key = mgr.createTalk (getModel ());
			// Re-reads the stored talk so the model takes the key returned by createTalk; addBlock
			// below depends on that key.
			TalkModel talk = mgr.getTalkModel (key);

			if (talk == null)
			{
				throw (new CreateException ("Created item disappeared"));
			}
			else
			{
				setModel (talk);

				if (isBlockChecked ())
				{
					addBlock ();
				}
			}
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
			mgr.setTalkModel (getModel ());

			// With the box unchecked, every block for this talk is removed, so each change can
			// create or delete the block.
			if (isBlockChecked ())
			{
				addBlock ();
			}
			else
			{
				deleteBlock ();
			}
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
		// If removeTalk throws, control leaves the try before deleteBlock, so blocks are removed
		// only after the talk is.
		try
		{
			mgr.removeTalk (getKey ());

			// Delete corresponding block.
			deleteBlock ();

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
			return mgr.getTalkShortmodelsAll ();
		}
		catch (RemoteException re)
		{
			LTUtils.handleException (re, this, null, null);
			return null;
		}

	}

	/** Get models for given type key. */
	public Collection getModels (String typeKey)
	{
		try
		{
			// this list contains keys only
			Collection keys = mgr.getTalkKeysByTypeKey (typeKey);

			// use this list to put short models into
			ArrayList result = new ArrayList (keys.size ());

			// loop over keys
			Iterator i = keys.iterator ();
			// This makes one remote call per key; a RemoteException part way through drops the
			// partial list and returns null.
			while (i.hasNext ())
			{
				// get short model for key and add it to result list
				result.add
					(mgr.getTalkShortmodel ((String) i.next ()));
			}
			return result;
		}
		catch (RemoteException re)
		{
			LTUtils.handleException (re, this, null, null);
			return null;
		}

	}

	/** String display for the divider in the menu of all talks. */
	private String sepDisplay = "----------------";

	/** Getter. */
	public String getSepDisplay ()
	{
		return (sepDisplay);
	}

	/** Setter. */
	public void setSepDisplay (String sepDisplay)
	{
		this.sepDisplay = sepDisplay;
	}

	/** Set the selected entry to give in menu. */
	private String selected = "";

	/** Getter. */
	public String getSelected ()
	{
		// An empty selection is passed on as null, not as "".
		return (selected.equals ("") ? null : selected);
	}

	/** Setter. */
	public void setSelected (String selected)
	{
		this.selected = selected;
	}

	/** Get upper, divider and lower menu at once. */
	public WebMenu getAllTalksMenu ()
	{
		try
		{
			// Dangling keys and all talk keys come from two remote calls; if either fails, null is
			// returned instead of a menu.
			return (new WebMenu
				 (""
				, sepDisplay
				, mgr.getDanglingTalkKeys()
				, mgr.getTalkKeysAll()
				, getSelected ()));
		}
		catch (RemoteException re)
		{
			LTUtils.handleException (re, this, null, null);
			return null;
		}

	}

	/** Get authors menu. */
	public WebMenu getAuthorsMenu ()
	{
		return (new WebMenu (getAuthors ()));
	}

	/** Get state menu. */
	public WebMenu getStateMenu ()
	{
		WebMenu menue = new WebMenu ();
		menue.add ("private");
		menue.add ("draft");
		menue.add ("released");
		menue.add ("final");

		// The states are listed in this fixed order, and getState() picks the selected entry.
		menue.selectFirst (getState ());

		return (menue);
	}

	/** For automatically generated block. */
	private boolean blockChecked = false;

	/** Setter. */
	public void setBlockChecked (boolean blockChecked)
	{
		this.blockChecked = blockChecked;
	}

	/** Getter. */
	public boolean isBlockChecked ()
	{
		return (blockChecked);
	}

	/** Setter. */
	public void setBlockCheckBoxState (String blockCheckBoxState)
	{
		// Only the exact string "checked" sets the flag; null or any other value clears it.
		setBlockChecked ("checked".equals (blockCheckBoxState));
	}

	/** Getter. */
	public String getBlockCheckBoxState ()
	{
		return (isBlockChecked () ? "checked" : "");
	}

	/**
	 * Add corresponding block for this talk, if none exists for that talk yet.
	 * This method is called from add() and change() when the check box
	 * indicates this.
	 */
	private void addBlock ()
	{
		try
		{
			// A block is created only when the talk has none, so repeated changes with the box
			// checked add no duplicates.
			if (mgr.getBlockKeysByTalkList (getKey ()).isEmpty ())
			{
				if (webblock == null)
				{
					webblock = new BlockWebImpl ();
				}
				// The shared BlockWebImpl is created once and cleared before each use, so no
				// values from an earlier block carry over.
				webblock.clear();

				// always add type
				webblock.setBlockType ("talk");
				// use as corresponding talk
				webblock.setTalkList (getKey ());
				// add block to DB
				webblock.add ();
			}
		}
		catch (RemoteException re)
		{
			LTUtils.handleException (re, this, "Internal: problem while checking for existance of block for", getKey ());
		}
	}

	/**
	 * Delete corresponding block, if any exists.
	 * This method is called from delete() and change() when the check
	 * box indicates this.
	 */
	private void deleteBlock ()
	{
		try
		{
			// Removes every block linked to the talk; a RemoveException stops the loop and leaves
			// any later blocks in place.
			Iterator i = mgr.getBlockKeysByTalkList (getKey ()).iterator ();

			// should be exactly one. but to be sure be general:
			while (i.hasNext ())
			{
				mgr.removeBlock ((String) i.next ());
			}
		}
		catch (RemoteException re)
		{
			LTUtils.handleException (re, this, "Internal: problem while trying to delete block for", getKey ());
		}
		catch (RemoveException de)
		{
			LTUtils.handleException (de, this, "Internal: could not delete corresponding block for", getKey ());
		}
	}
} // end of class
