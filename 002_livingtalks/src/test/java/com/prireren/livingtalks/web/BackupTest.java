/*
 * Runs the backup and import pages against an emptied embedded store that setUp fills as editor
 * "ed" with one type, one author, one talk with two authors and its talk block, one track and one
 * program item placing that block on the track, then switches the login to "mas". backup drives
 * the export page into a temporary directory and reads the file back, and importFile drives the
 * import page on such a file with a mode and a one-transaction flag and returns its report. Each
 * test changes the data through ManageIF, imports an earlier backup, and checks the report's
 * counts and a later backup against the earlier one.
 */
package com.prireren.livingtalks.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prireren.flabes.xml.DOMParserFactory;
import com.prireren.livingtalks.Embedded;
import com.prireren.livingtalks.ejb.ManageIF;
import com.prireren.livingtalks.model.LTUtils;
import com.prireren.livingtalks.model.TalkModel;
import com.prireren.livingtalks.xml.Export;

import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;

import javax.naming.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.xml.sax.InputSource;

/**
 * Backup into the store and import from it, as the export and import pages drive them; a master
 * imports, so that editors and times come back as they were.
 */
@RunWith(Embedded.class)
public class BackupTest
{
    /**
     * A fresh temporary directory for each test; the export and import pages both get its path
     * with a trailing separator, and backups land in it as name + ".xml".
     */
    private File store;
    private ManageIF mgr;
    /**
     * The JNDI login now open: setUp closes the editor's before logging in as "mas", so tearDown
     * closes only the master's.
     */
    private Context login;

    @Before
    public void setUp() throws Exception
    {
        // Starts from an empty store, so the record counts the tests assert come from this setup
        // alone.
        Embedded.clear();
        login = Embedded.login("ed");
        store = Files.createTempDirectory("store").toFile();
        mgr = LTUtils.createManage();

        TypeWebImpl type = new TypeWebImpl();
        type.processRequest("clear");
        type.setKey("paper");
        type.processRequest("add");
        AuthorWebImpl author = new AuthorWebImpl();
        author.processRequest("clear");
        author.setLastName("Müller");
        author.setFirstName("Jörg");
        author.setCvHtml("Born <1970> & raised");
        author.processRequest("add");
        TalkWebImpl talk = new TalkWebImpl();
        talk.processRequest("clear");
        talk.setTitle("Components");
        talk.setTypeKey("paper");
        talk.setDurationString("30");
        talk.setAuthorList("Müller, J|Roe, R");
        // The checked box makes the block "talk:Components", which the program item below names as
        // its block key.
        talk.setBlockCheckBoxState("checked");
        talk.processRequest("add");
        TrackWebImpl track = new TrackWebImpl();
        track.processRequest("clear");
        track.setKey("mon");
        track.setDateDayString("5");
        track.processRequest("add");
        PitemWebImpl pitem = new PitemWebImpl();
        pitem.processRequest("clear");
        pitem.setBlockKey("talk:Components");
        pitem.setTrackKey("mon");
        pitem.processRequest("add");
        // The data is entered as "ed", so the backups record that editor, while exports and
        // imports run as "mas".
        login.close();
        login = Embedded.login("mas");
    }

    @After
    public void tearDown() throws Exception
    {
        login.close();
    }

    private String backup(String name) throws Exception
    {
        ExportWebImpl export = new ExportWebImpl();
        export.setStorePath(store.getPath() + File.separator);
        export.setExportName(name);
        StringWriter page = new StringWriter();
        export.processRequest("backup", page, "mas");
        assertTrue(page.toString().contains("backup complete"));
        // ISO-8859-1 maps each byte to one char, and the failing test writes its altered file back
        // with the same charset, so the XML survives unchanged.
        String xml = new String(Files.readAllBytes(new File(store, name + ".xml").toPath()), "ISO-8859-1");
        // all but the time of the backup
        return xml.replaceAll("(?s)<date .*?</date>", "");
    }

    /**
     * mode is "IMPORT", "ADD" or "CHANGE" in these tests, and inOneTx is "yes" or "no".
     */
    private String importFile(String name, String mode, String inOneTx) throws Exception
    {
        ImportWebImpl page = new ImportWebImpl();
        page.init();
        page.setStorePath(store.getPath() + File.separator);
        page.setRequestPath(store.toURI().toString() + "import.jsp");
        page.setMode(mode);
        page.setInOneTx(inOneTx);
        page.setImportXml(name + ".xml");
        StringWriter out = new StringWriter();
        page.processRequest("import", out);
        return out.toString();
    }

    @Test
    public void importGivesBackTheBackup() throws Exception
    {
        String before = backup("before");
        assertTrue(before.contains("<lastName>M&#252;ller</lastName>"));
        assertTrue(before.contains("<cvHtml>Born &lt;1970&gt; &amp; raised</cvHtml>"));
        // The anonymous subclass sets the store path in its initializer, so getSources lists the
        // backup just written as a menu option.
        assertTrue(new ExportWebImpl() {{ setStorePath(store.getPath() + File.separator); }}
            .getSources().toString().contains("<option value=\"before.xml\">before</option>"));

        TalkModel talk = mgr.getTalkModel("Components");
        talk.setAuthorList("Roe, R");
        talk.setDuration(50);
        mgr.setTalkModel(talk);
        mgr.removeAuthor("Müller, J");
        // Removes the setup's only program item.
        mgr.removePitem((String) mgr.getPitemKeysAll().iterator().next());

        String report = importFile("before", "IMPORT", "no");
        // Importing in IMPORT mode restores the talk's duration, authors and the removed records,
        // so the later backup matches the first in full.
        assertTrue(report, report.contains("Number of new records added: 8"));
        assertEquals(before, backup("after"));
    }

    @Test
    public void namesWithMarkupStayText() throws Exception
    {
        ExportWebImpl export = new ExportWebImpl();
        export.setStorePath(store.getPath() + File.separator);
        // The name goes to the report escaped and is used as given for the file name, which the
        // import below then reads.
        export.setExportName("<i>R&D");
        StringWriter page = new StringWriter();
        export.processRequest("backup", page, "mas");
        assertTrue(page.toString(), page.toString().contains("to <b>&lt;i&gt;R&amp;D.xml</b>"));

        ImportWebImpl importer = new ImportWebImpl();
        importer.init();
        importer.setStorePath(store.getPath() + File.separator);
        importer.setRequestPath(store.toURI().toString() + "import.jsp");
        importer.setImportXml("<i>R&D.xml");
        // The conference name, like the file name, shows escaped in the import report.
        importer.setConference("<b>R&D</b>");
        page = new StringWriter();
        importer.processRequest("import", page);
        assertTrue(page.toString(), page.toString().contains("&lt;i&gt;R&amp;D.xml</b> into <b>&lt;b&gt;R&amp;D&lt;/b&gt;</b>"));

        // the conference name of a backup is written as XML text
        File file = new File(store, "named.xml");
        new Export("R&D <days>").write(file.getPath());
        assertEquals("R&D <days>", DOMParserFactory.createDOMParser().parse(new InputSource(file.toURI().toString()), false)
            .getElementsByTagName("conferenceName").item(0).getTextContent());
    }

    @Test
    public void addLeavesExistingEntriesAndChangeChangesThem() throws Exception
    {
        String before = backup("before");
        TalkModel talk = mgr.getTalkModel("Components");
        talk.setDuration(50);
        talk.setAuthorList("Roe, R");
        mgr.setTalkModel(talk);
        mgr.removeAuthor("Müller, J");

        // ADD inserts only missing records: two new, six already there and left alone, so the talk
        // keeps its changed duration of 50.
        String report = importFile("before", "ADD", "no");
        assertTrue(report, report.contains("Number of new records added: 2"));
        assertTrue(report, report.contains("Number of new records <b>not</b> added: 6"));
        assertEquals(50, mgr.getTalkModel("Components").getDuration());

        // the changed talk drops its authorships, which come back as new records
        report = importFile("before", "CHANGE", "no");
        assertTrue(report, report.contains("Number of old records changed: 6"));
        assertTrue(report, report.contains("Number of new records added: 2"));
        assertEquals(before, backup("after"));
    }

    @Test
    public void aFailedImportInOneTransactionIsUndoneWhole() throws Exception
    {
        String before = backup("before");
        File bad = new File(store, "bad.xml");
        // the second talk lacks its duration
        Files.write(bad.toPath(), before.replace("</talks>", "<talk><key>Other</key><title>Other</title>"
            + "<typeKey>paper</typeKey><state>draft</state><duration>0</duration></talk></talks>")
            .getBytes("ISO-8859-1"));
        // The removal happens after bad.xml was written, so that file still holds Müller while the
        // "changed" backup does not.
        mgr.removeAuthor("Müller, J");
        String changed = backup("changed");

        // Everything goes in one transaction, so the failing talk rolls back the whole import:
        // Müller is not re-added and the store matches the "changed" backup.
        String report = importFile("bad", "IMPORT", "yes");
        assertTrue(report, report.contains("ERROR: Importing failed!"));
        assertTrue(report, report.contains("The duration is mandatory!"));
        assertEquals(changed, backup("after"));
        // The talk keeps both authors, as set up, even though the author record Müller is gone.
        assertEquals("Müller, J|Roe, R", mgr.getTalkModel("Components").getAuthorList());
    }
}
