package com.prireren.livingtalks.ejb;

import com.prireren.livingtalks.xml.ImportResult;

import java.rmi.RemoteException;

/**
 * Business interface of the Publish session bean: XML backup and import, and the XML files that
 * the published pages are made from.
 */
public interface PublishIF
{
    /**
     * Writes all entities as one XML file.
     */
    public void exportXML(String fileName) throws RemoteException;

    /**
     * Imports an XML backup item by item, going on past errors, which the result reports.
     * @param mode DOMContainer.IMPORT, ADD or CHANGE
     */
    public ImportResult importXML(String url, String conference, Integer mode) throws RemoteException;

    /**
     * Imports an XML backup in one transaction, which is rolled back whole when anything fails.
     */
    public ImportResult importXMLinOneTx(String url, String conference, Integer mode) throws RemoteException;

    /**
     * Write the XML of the authors, the agenda, the talks by type and the timetable overview;
     * links are made relative to the base URL, cutting off the website paths.
     */
    public void authors(String fileName, String assumedBaseUrl, String[] websitePaths) throws RemoteException;
    public void agenda(String fileName, boolean agendaAbstract, String assumedBaseUrl, String[] websitePaths)
        throws RemoteException;
    public void talks(String fileName, String assumedBaseUrl, String[] websitePaths) throws RemoteException;
    public void overview(String fileName, String assumedBaseUrl, String[] websitePaths) throws RemoteException;
}
