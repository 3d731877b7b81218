package com.prireren.livingtalks.ejb;

import com.prireren.flabes.util.StringUtils;
import com.prireren.livingtalks.model.BlockModel;
import com.prireren.livingtalks.model.LTUtils;
import com.prireren.livingtalks.model.LivingTalksException;
import com.prireren.livingtalks.model.TalkModel;

import java.rmi.RemoteException;
import java.util.Iterator;

import javax.ejb.CreateException;
import javax.ejb.EntityBean;
import javax.ejb.EntityContext;
import javax.ejb.RemoveException;

/**
 * Entity EJB for Blocks.
 */

public class BlockEJB extends BlockModel implements EntityBean
{
    public String ejbCreate(BlockModel mdl) throws CreateException
    {
        putModel(mdl);
        return null;
    }

    public void ejbPostCreate(BlockModel mdl) throws CreateException
    {
        // if we had any CMR fiels, they should be set here
    }

    public void ejbRemove() throws RemoveException
    {
        // no cleanup nessary
    }

    public void ejbActivate()
    {
        restoreKeyFromContext();
    }

    public void ejbPassivate()
    {
        // setting to null iso reading from DB
        setKey(null);
    }

    public void ejbLoad()
    {
       // database access per part of key is all we do
    }

    public void ejbStore()
    {
       // nothing special to do.  Should we verify something?
    }

    public void setEntityContext(EntityContext context)
    {
        this.context = context;
    }

    public void unsetEntityContext()
    {
        setEntityContext(null);
    }

    /**
     * Restore the "cheep key" part of the context (the pretty surrogate key)
     * iso doing a database hit
     */
    private void restoreKeyFromContext()
    {
        try {
            setKey((String)context.getPrimaryKey());
        }
        catch (Exception ignore) {
        }
    }

    /**
     * For "talk" and "session" blocks, fields are derived from the referenced talks on every read;
     * other types are returned as stored. A failed remote lookup is ignored and leaves the stored
     * values.
     */
    public BlockModel getModel()
    {
        BlockModel bm = super.getModel();
        String type = bm.getBlockType();
        if ("talk".equals(type))
        {
            //
            // get the talk list assoc w/ this block
            //
            if (null == mgr)  {
                // mgr is created on first need and kept for later calls.
                mgr = LTUtils.createManage();
            }
            try
            {
                // Title, talk key, speaker and duration always come from the talk and override
                // stored ones. A talk that is not found changes nothing.
                TalkModel tm = mgr.getTalkShortmodel(bm.getTalkList());
                if (null != tm)
                {
                    bm.setTitle(tm.getTitle());
                    bm.setTalkList(tm.getKey());
                    bm.setAuthorKey(tm.getSpeaker());
                    bm.setDuration(tm.getDuration());
                }
            }
            catch (RemoteException ignore)
            {
            }
        }
        else if ("session".equals(type))
        {
            if (null == mgr)  {
                mgr = LTUtils.createManage();
            }
            try
            {
                // Sums the durations of the talks found, and missing talks add 0. For example, 20
                // and 30 plus one unknown key give 50.
                int duration = 0;
                Iterator i = bm.getTalks().iterator();
                while (i.hasNext())
                {
                    String talkKey = (String)i.next();
                    TalkModel tm = mgr.getTalkShortmodel(talkKey);
                    if (null != tm)
                    {
                        duration += tm.getDuration();
                    }
                }
                // A RemoteException in the loop skips this step, so the stored duration is kept.
                bm.setDuration(duration);
            }
            catch (RemoteException ignore)
            {
            }
        }
        return bm;
    }

    /**
     * The entity context must be set, since setEditor reads the caller from it. Only
     * LivingTalksException restores the earlier model, and it is rethrown as a CreateException.
     */
    public void putModel(BlockModel mdl) throws CreateException {
        BlockModel cloneMdl = super.getModel(); // don't clone... revert to orig.
        // validate the model and assign a PK.
        try {
            // set the title to either supplied one or to the talk one.
            if (!"talk".equals(mdl.getBlockType()) &&
                !"session".equals(mdl.getBlockType()) &&
                1 == mdl.getTalks().size())
            {
                //
                // get the talk list assoc w/ this block
                //
                if (null == mgr)  {
                    mgr = LTUtils.createManage();
                }
                try
                {
                    // This runs only for blocks that are neither talk nor session and hold exactly
                    // one talk. Values are written into the caller's mdl, and a supplied title,
                    // author or non-zero duration wins.
                    TalkModel tm = mgr.getTalkShortmodel(mdl.getTalkList());
                    if (null != tm)
                    {
                        if (StringUtils.isNullOrEmpty(mdl.getTitle()))
                        {
                            mdl.setTitle(tm.getTitle());
                        }
                        if (StringUtils.isNullOrEmpty(mdl.getAuthorKey()))
                        {
                            mdl.setAuthorKey(tm.getSpeaker());
                        }
                        if (0 == mdl.getDuration())
                        {
                            mdl.setDuration(tm.getDuration());
                        }
                    }
                }
                catch (RemoteException ignore)
                {
                }
            }
            setModel(mdl);
            if (shallCreateKey())  {
                checkForKeyCreation();
                if (null == mgr)  {
                    mgr = LTUtils.createManage();
                }
                // createKey() gives a candidate that LTUtils.uniqueKey settles through mgr with
                // getBlockShortmodel.
                setKey(
                    LTUtils.uniqueKey(
                        mgr, "getBlockShortmodel", createKey()));
            }
            setEditor(context.getCallerPrincipal().getName());
            // Stamping comes before check(), so validation sees the new editor and timestamp.
            touch();
            check();
        }
        catch (LivingTalksException alte) {
            super.setModel(cloneMdl);
            throw new LivingTalksCreateException(alte);
        }
    }

    public void setEditor(String editor)
    {
        // a master keeps an editor that is already set
        if (context.isCallerInRole("master") && getEditor() != null && !getEditor().equals(""))
        {
            return;
        }

        super.setEditor(editor);
    }

    public void touch()
    {
        // a master keeps a timestamp that is already set
        if (context.isCallerInRole("master") && getTimestamp() != null && !getTimestamp().equals(""))
        {
            return;
        }

        super.touch();
    }

    private EntityContext context;
    private Manage mgr = null;
}
