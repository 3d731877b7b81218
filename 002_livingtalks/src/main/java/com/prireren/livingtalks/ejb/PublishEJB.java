package com.prireren.livingtalks.ejb;

import com.prireren.livingtalks.model.LivingTalksException;
import com.prireren.livingtalks.xml.Agenda;
import com.prireren.livingtalks.xml.Authors;
import com.prireren.livingtalks.xml.Export;
import com.prireren.livingtalks.xml.Import;
import com.prireren.livingtalks.xml.ImportResult;
import com.prireren.livingtalks.xml.Overview;
import com.prireren.livingtalks.xml.Talks;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Stateless session EJB for XML backup, import and the XML of the published pages.
 */

public class PublishEJB implements SessionBean
{
    public void ejbCreate() throws CreateException
    {
    }

    public void ejbRemove()
    {
    }

    public void ejbActivate()
    {
    }

    public void ejbPassivate()
    {
    }

    public void setSessionContext(SessionContext context)
    {
    }

    public void exportXML(String fileName)
    {
        new Export().write(fileName);
    }

    /**
     * Runs without a transaction, so that each entity is written in a transaction of its own.
     */
    public ImportResult importXML(String url, String conference, Integer mode)
    {
        return new Import(conference, mode.intValue(), true).read(url);
    }

    /**
     * The first failure is thrown, which rolls the transaction back.
     */
    public ImportResult importXMLinOneTx(String url, String conference, Integer mode)
    {
        try
        {
            return new Import(conference, mode.intValue(), false).read(url);
        }
        catch (LivingTalksException le)
        {
            // the caches may hold entities of the rolled back transaction
            ManageEJB.invalidateCaches();
            throw le;
        }
    }

    public void authors(String fileName, String assumedBaseUrl, String[] websitePaths)
    {
        new Authors(assumedBaseUrl, websitePaths).write(fileName);
    }

    public void agenda(String fileName, boolean agendaAbstract, String assumedBaseUrl, String[] websitePaths)
    {
        new Agenda(agendaAbstract, assumedBaseUrl, websitePaths).write(fileName);
    }

    public void talks(String fileName, String assumedBaseUrl, String[] websitePaths)
    {
        new Talks(assumedBaseUrl, websitePaths).write(fileName);
    }

    public void overview(String fileName, String assumedBaseUrl, String[] websitePaths)
    {
        new Overview(assumedBaseUrl, websitePaths).write(fileName);
    }
}
