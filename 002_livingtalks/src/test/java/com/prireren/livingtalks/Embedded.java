package com.prireren.livingtalks;

import com.prireren.livingtalks.ejb.ManageIF;
import com.prireren.livingtalks.model.LTUtils;

import java.util.Iterator;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.junit.runners.BlockJUnit4ClassRunner;

/**
 * Runs a test class in the embedded OpenEJB container, which is started once, before the test
 * class is scanned: the container must prepare the persistent model classes before anything loads
 * them. Each test starts with an empty database.
 */
public class Embedded extends BlockJUnit4ClassRunner
{
    private static boolean started;

    public Embedded(Class testClass) throws Exception
    {
        super(start(testClass));
    }

    private static Class start(Class testClass) throws Exception
    {
        if (!started)
        {
            new InitialContext().close();
            started = true;
        }
        return testClass;
    }

    /**
     * Logs the current thread in; the identity holds until the returned context is closed.
     */
    public static Context login(String user)
        throws Exception
    {
        Properties props = new Properties();
        props.put(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.core.LocalInitialContextFactory");
        props.put(Context.SECURITY_PRINCIPAL, user);
        props.put(Context.SECURITY_CREDENTIALS, user);
        return new InitialContext(props);
    }

    /**
     * Removes all entities; removing a talk removes its authorships.
     */
    public static void clear()
        throws Exception
    {
        ManageIF mgr = LTUtils.createManage();
        for (Iterator i = mgr.getPitemKeysAll().iterator(); i.hasNext(); ) mgr.removePitem((String) i.next());
        for (Iterator i = mgr.getBlockKeysAll().iterator(); i.hasNext(); ) mgr.removeBlock((String) i.next());
        for (Iterator i = mgr.getTalkKeysAll().iterator(); i.hasNext(); ) mgr.removeTalk((String) i.next());
        for (Iterator i = mgr.getAuthorshipKeysAll().iterator(); i.hasNext(); ) mgr.removeAuthorship((String) i.next());
        for (Iterator i = mgr.getTrackKeysAll().iterator(); i.hasNext(); ) mgr.removeTrack((String) i.next());
        for (Iterator i = mgr.getAuthorKeysAll().iterator(); i.hasNext(); ) mgr.removeAuthor((String) i.next());
        for (Iterator i = mgr.getTypeKeysAll().iterator(); i.hasNext(); ) mgr.removeType((String) i.next());
    }
}
