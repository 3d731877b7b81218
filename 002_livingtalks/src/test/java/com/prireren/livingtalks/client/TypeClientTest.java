/*
 * Runs the TypeClient command-line pass against an empty database with standard output captured in
 * a buffer. It then checks the printed listing and the closing line, and checks that the pass
 * leaves no type keys behind.
 */
package com.prireren.livingtalks.client;

import static org.junit.Assert.assertTrue;

import com.prireren.livingtalks.Embedded;
import com.prireren.livingtalks.model.LTUtils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The command-line pass over the talk types.
 */
@RunWith(Embedded.class)
public class TypeClientTest
{
    @Test
    public void thePassCreatesChangesFindsAndRemovesTypes() throws Exception
    {
        Embedded.clear();
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Everything TypeClient prints lands in the buffer until the console is put back.
        System.setOut(new PrintStream(out, true));
        try
        {
            TypeClient.main(new String[0]);
        }
        finally
        {
            // Restoring in finally keeps a failing pass from leaving later output in the buffer.
            System.setOut(console);
        }
        String printed = out.toString();
        // The first fragment spans two lines, so it checks that they are adjacent and that 002 is
        // listed with its modified description.
        String[] lines = { "001: Desc 001\n002: Modified Desc 002 (to be found)\n", "003: Desc 003\n" };
        for (int i = 0; i < lines.length; i++)
        {
            assertTrue(printed, printed.contains(lines[i]));
        }
        // endsWith means nothing may be printed after the closing message.
        assertTrue(printed, printed.endsWith(">>>all done.\n"));
        assertTrue(LTUtils.createManage().getTypeKeysAll().isEmpty());
    }
}
