package com.prireren.livingtalks.client;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;

import javax.naming.InitialContext;

/**
 * Runs a command-line main of this application with an embedded OpenEJB container in the same JVM:
 * the container is started first, so that it prepares the persistent model classes before anything
 * loads them. Usage: Embedded &lt;main class&gt; [arguments ...]
 */
public class Embedded
{
    public static void main(String[] args) throws Exception
    {
        // jndi.properties names OpenEJB's local context factory, which starts the container
        new InitialContext().close();
        try
        {
            Class.forName(args[0]).getMethod("main", String[].class)
                .invoke(null, (Object) Arrays.copyOfRange(args, 1, args.length));
        }
        catch (InvocationTargetException ie)
        {
            throw (Exception) ie.getTargetException();
        }
    }
}
