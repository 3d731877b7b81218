/*
 * Backs an author form: it extends AuthorModel so the form fields are its own properties, and
 * sends each command to the Manage object created once in the constructor. processRequest picks
 * the command, which reads or writes the current model through mgr. RemoteException goes to
 * LTUtils.handleException without detail; the finder, create and remove exceptions go there with
 * the current key. getModels and getAllAuthorsMenu supply author lists for display.
 */
package com.prireren.livingtalks.web;

import com.prireren.livingtalks.ejb.Manage;
import com.prireren.livingtalks.model.AuthorModel;
import com.prireren.livingtalks.model.LTUtils;

import java.rmi.RemoteException;
import java.util.Collection;

import javax.ejb.CreateException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;

public class AuthorWebImpl
extends AuthorModel
{
    private Manage mgr= null;
//
    public AuthorWebImpl()
    {
        super();
        mgr= LTUtils.createManage();
    } // AuthorWebImpl()
//
    public void processRequest(String cmd)
    {
        // A null command becomes empty and matches no branch; the command strings are distinct, so
        // at most one branch runs per call.
        if (cmd == null)    cmd= "";
        if (cmd.equals("clear"))    clear();
        if (cmd.equals("edit"))    retrieve();
        if (cmd.equals("view"))    retrieve();
        if (cmd.equals("copy"))
        {
            // Loads the stored author, then swaps in getAutoKey so a later add stores a new record
            // instead of overwriting the original.
            retrieve();
            setKey(getAutoKey());
        }
        if (cmd.equals("add"))    add();
        if (cmd.equals("add++"))
        {
            // Stores the author, then empties the form for the next entry.
            add();
            clear();
        }
        // Stores the author, then keeps the entered fields under a fresh auto key so a similar
        // entry can follow.
        if (cmd.equals("add+="))
        {
            add();
            setKey(getAutoKey());
        }
        if (cmd.equals("change"))    change();
        if (cmd.equals("delete"))    delete();
    } // processRequest
//
    public void retrieve()
    {
        try
        {
            AuthorModel t= mgr.getAuthorModel(getKey());
            // A missing record is turned into a FinderException so it reaches the same handler,
            // with the key as detail.
            if (t == null)
            {
                throw new FinderException("Item could not be found");
            }
            setModel(t);
        }
        catch (RemoteException re)
        {
            LTUtils.handleException(re, this, null, null);
        }
        catch (FinderException fe)
        {
            LTUtils.handleException(fe, this, null, getKey());
        }
    } // retrieve
//
    public void add()
    {
        try
        {
            // Creates from a detached copy, then rereads by the returned key so the bean shows
            // what was stored; if this fails, getKey in the handler still gives the entered key,
            // as setModel has not run.
            String key= mgr.createAuthor(getModel());
            AuthorModel t= mgr.getAuthorModel(key);
            if (t == null)
            {
                throw new CreateException("Created item disappeared");
            }
            setModel(t);
        }
        catch (RemoteException re)
        {
            LTUtils.handleException(re, this, null, null);
        }
        catch (CreateException ce)
        {
            LTUtils.handleException(ce, this, null, getKey());
        }
    } // add
//
    public void change()
    {
        try
        {
            mgr.setAuthorModel(getModel());
        }
        catch (RemoteException re)
        {
            LTUtils.handleException(re, this, null, null);
        }
        catch (CreateException ce)
        {
            LTUtils.handleException(ce, this, null, getKey());
        }
    } // change
//
    public void delete()
    {
        try
        {
            mgr.removeAuthor(getKey());
        }
        catch (RemoteException re)
        {
            LTUtils.handleException(re, this, null, null);
        }
        catch (RemoveException de)
        {
            LTUtils.handleException(de, this, null, getKey());
        }
    }  // delete
//
    public Collection getModels()
    {
        try
        {
            return mgr.getAuthorShortmodelsAll();
        }
        catch (RemoteException re)
        {
            LTUtils.handleException(re, this, null, null);
        }
        // Reached only if handleException returns instead of throwing.
        return null;
    } // getModels
//
    private String sepDisplay= "----------------";
    public String getSepDisplay()    { return sepDisplay; } 
    public void setSepDisplay(String sepDisplay)    { this. sepDisplay= sepDisplay; } 
//
    private String selected= "";
    /**
     * An empty selection is reported as null, which is the value the menu receives when nothing is
     * selected.
     */
    public String getSelected()    { return selected.equals("")?null:selected; }
    public void setSelected(String selected)   { this.selected= selected; }
//
    public WebMenu getAllAuthorsMenu()
    {
        try
        {
            // The menu is built from an empty string, the separator text, the dangling author
            // keys, all author keys and the current selection.
            WebMenu menue= new WebMenu
            (
                "", sepDisplay,
                mgr.getDanglingAuthorKeys(), mgr.getAuthorKeysAll(),
                getSelected()
            );
            return menue;
        }
        catch (RemoteException re)
        {
            LTUtils.handleException(re, this, null, null);
        }
        return null;
    } // getAllAuthorsMenu
} // AuthorWebImpl
