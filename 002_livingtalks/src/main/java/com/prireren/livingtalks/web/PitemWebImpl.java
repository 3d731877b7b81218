/*
 * Backs a program item form: it extends PitemModel so the form fields are its own properties, and
 * sends each command to the Manage object made in the constructor. processRequest picks the
 * command, which reads or writes the current item through mgr. RemoteException goes to
 * LTUtils.handleException without detail, the other EJB exceptions with the key. getModels returns
 * all short models sorted for display.
 */
package com.prireren.livingtalks.web;

import com.prireren.livingtalks.ejb.Manage;
import com.prireren.livingtalks.model.LTUtils;
import com.prireren.livingtalks.model.PitemModel;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Comparator;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.ejb.CreateException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;

public class PitemWebImpl
extends PitemModel
{
    private Manage mgr= null;
//
    public PitemWebImpl()
    {
        super();
        mgr= LTUtils.createManage();
    } // PitemWebImpl()
//
    public void processRequest(String cmd)
    {
        // A null command becomes empty and matches no branch; at most one branch runs, since the
        // strings differ.
        if (cmd == null)    cmd= "";
        if (cmd.equals("clear"))    clear();
        if (cmd.equals("edit"))    retrieve();
        if (cmd.equals("view"))    retrieve();
        if (cmd.equals("copy"))
        {
            // Loads the stored item, then swaps in getAutoKey so a later add creates a new record.
            retrieve();
            setKey(getAutoKey());
        }
        if (cmd.equals("add"))    add();
        if (cmd.equals("add++"))
        {
            // Stores the item, then empties the form for the next entry.
            add();
            clear();
        }
        if (cmd.equals("add+="))
        {
            // Stores the item, then keeps its fields under a fresh auto key.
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
            PitemModel t= mgr.getPitemModel(getKey());
            // A missing item becomes a FinderException, reported with the key.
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
            String key= mgr.createPitem(getModel());
            PitemModel t= mgr.getPitemModel(key);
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
            mgr.setPitemModel(getModel());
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
            mgr.removePitem(getKey());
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
            // Orders by track key, then start, then key, so (T, s, b) and (T, s, a) come out as a
            // before b; items equal on all three count as one, and only the first is kept.
            SortedSet sortedPitemModels= new TreeSet(
              new Comparator()
              {
                public int compare(Object lhsO, Object rhsO)
                {
                    PitemModel lhs= (PitemModel)lhsO;
                    PitemModel rhs= (PitemModel)rhsO;
                    // A null track key, start or key makes its compareTo call throw
                    // NullPointerException.
                    int order= lhs.getTrackKey().compareTo(rhs.getTrackKey());
                    if (order == 0)
                    {
                        order= lhs.getStart().compareTo(rhs.getStart());
                    }
                    if (order == 0)
                    {
                        order= lhs.getKey().compareTo(rhs.getKey());
                    }
                    return order;
                } // compare
              }
            );
            sortedPitemModels.addAll(mgr.getPitemShortmodelsAll());
            return sortedPitemModels;
        }
        catch (RemoteException re)
        {
            LTUtils.handleException(re, this, null, null);
        }
        // Reached only if handleException returns instead of throwing.
        return null;
    } // getModels
} // PitemWebImpl
