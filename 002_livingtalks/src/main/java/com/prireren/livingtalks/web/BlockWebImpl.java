/*
 * Backs a block form: it extends BlockModel so the form fields are its own properties, and sends
 * each command to the Manage object created once in the constructor. processRequest picks the
 * command, which reads or writes the current block through mgr. RemoteException goes to
 * LTUtils.handleException without detail; the finder, create and remove exceptions go there with
 * the current key. Further methods build menus of all blocks, of the block's talks and of the
 * fixed block types.
 */
package com.prireren.livingtalks.web;

import com.prireren.livingtalks.ejb.Manage;
import com.prireren.livingtalks.model.BlockModel;
import com.prireren.livingtalks.model.LTUtils;

import java.rmi.RemoteException;
import java.util.Collection;

import javax.ejb.CreateException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;

public class BlockWebImpl
extends BlockModel
{
    private Manage mgr= null;
//
    public BlockWebImpl()
    {
        super();
        mgr= LTUtils.createManage();
    } // BlockWebImpl()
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
            // Loads the stored block, then swaps in getAutoKey so a later add creates a new
            // record.
            retrieve();
            setKey(getAutoKey());
        }
        if (cmd.equals("add"))    add();
        if (cmd.equals("add++"))
        {
            // Stores the block, then empties the form for the next entry.
            add();
            clear();
        }
        if (cmd.equals("add+="))
        {
            // Stores the block, then keeps its fields under a fresh auto key for a similar entry.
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
            BlockModel t= mgr.getBlockModel(getKey());
            // A missing block becomes a FinderException, so it is reported with the key like other
            // lookup failures.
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
            // Creates from a detached copy, then rereads by the returned key so the bean holds the
            // stored state; on failure the handler still sees the entered key.
            String key= mgr.createBlock(getModel());
            BlockModel t= mgr.getBlockModel(key);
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
            mgr.setBlockModel(getModel());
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
            mgr.removeBlock(getKey());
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
            return mgr.getBlockShortmodelsAll();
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
     * An empty selection is reported as null, which the menu receives when nothing is selected.
     */
    public String getSelected()    { return selected.equals("")?null:selected; }
    public void setSelected(String selected)   { this.selected= selected; }
//
    public WebMenu getAllBlocksMenu()
    {
        try
        {
            // The menu is built from an empty string, the separator text, the dangling block keys,
            // all block keys and the current selection.
            WebMenu menue= new WebMenu
            (
                "", sepDisplay,
                mgr.getDanglingBlockKeys(), mgr.getBlockKeysAll(),
                getSelected()
            );
            return menue;
        }
        catch (RemoteException re)
        {
            LTUtils.handleException(re, this, null, null);
        }
        return null;
    } // getAllBlocksMenu
//
    public WebMenu getTalksMenu()
    {
        // Built straight from the block's talks collection, without a call to mgr.
        return new WebMenu(getTalks());
    } // getTalksMenu
//
    public WebMenu getBlockTypeMenu()
    {
        // Six fixed block types in display order; selectFirst is given the block's current type.
        WebMenu menue= new WebMenu();
        menue.add("talk");
        menue.add("session");
        menue.add("keynote");
        menue.add("other");
        menue.add("break");
        menue.add("event");
        menue.selectFirst(getBlockType());
        return menue;
    } // getBlockTypeMenu
} // BlockWebImpl
