package com.prireren.livingtalks.ejb;

import com.prireren.livingtalks.model.TrackModel;
import com.prireren.livingtalks.model.LivingTalksException;

import javax.ejb.CreateException;
import javax.ejb.EntityBean;
import javax.ejb.EntityContext;
import javax.ejb.RemoveException;

/**
 * Entity EJB for Tracks.
 */

public class TrackEJB extends TrackModel implements EntityBean
{
    /**
     * Returns null because container-managed persistence takes the primary key from the bean's
     * fields.
     */
    public String ejbCreate(TrackModel mdl) throws CreateException
    {
        putModel(mdl);
        return null;
    }

    public void ejbPostCreate(TrackModel mdl) throws CreateException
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
            // Any failure, such as a missing context, leaves the key as it was.
            setKey((String)context.getPrimaryKey());
        }
        catch (Exception ignore) {
        }
    }

    /**
     * The entity context must be set, since setEditor reads the caller's name and role from it.
     * Only LivingTalksException restores the earlier model, and it is rethrown as a
     * CreateException.
     */
    public void putModel(TrackModel mdl) throws CreateException {
        TrackModel cloneMdl = super.getModel(); // don't clone... revert to orig.
        // validate the model; the PK is the one the user typed.
        try {
            setModel(mdl);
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
}
