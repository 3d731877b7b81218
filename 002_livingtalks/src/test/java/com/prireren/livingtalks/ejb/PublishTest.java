/*
 * Checks the XML that the Publish session bean writes for the published pages, using a small
 * programme built afresh for each test. setUp enters one type, one author and two talks, a session
 * block holding both talks, a lunch break, two tracks on page 1 in columns 1 and 2, and two
 * pitems. The pitems place the session at 9:00 in track a and the break at 12:00 in track b. The
 * tests then compare fragments of the four XML files, render the timetable through overview.xsl,
 * and zip the published files through PublishWebImpl.
 */
package com.prireren.livingtalks.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prireren.livingtalks.Embedded;
import com.prireren.livingtalks.model.AuthorModel;
import com.prireren.livingtalks.model.BlockModel;
import com.prireren.livingtalks.model.LTUtils;
import com.prireren.livingtalks.model.PitemModel;
import com.prireren.livingtalks.model.TalkModel;
import com.prireren.livingtalks.model.TrackModel;
import com.prireren.livingtalks.model.TypeModel;
import com.prireren.livingtalks.web.PublishWebImpl;
import com.prireren.livingtalks.xml.HtmlViewFromXml;

import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The XML the published pages are made of, written by the Publish session bean.
 */
@RunWith(Embedded.class)
public class PublishTest
{
    private ManageIF mgr;
    private PublishIF publish;
    private File dir;

    @Before
    public void setUp() throws Exception
    {
        Embedded.clear();
        mgr = LTUtils.createManage();
        publish = LTUtils.getPublishHome().create();
        // Each test writes into its own new temporary folder.
        dir = Files.createTempDirectory("publish").toFile();

        TypeModel type = new TypeModel();
        type.clear();
        type.setKey("paper");
        type.setDescription("Papers");
        type.setTypePageUrl("http://www.conf.example/papers.html");
        mgr.createType(type);
        AuthorModel author = new AuthorModel();
        author.clear();
        author.setLastName("Doe");
        author.setFirstName("Jane");
        author.setAffiliation("Example Labs");
        author.setPhotoUrl("http://www.conf.example/photos/doe.jpg");
        mgr.createAuthor(author);
        // Talk durations 30 and 45 make the session 75 minutes long. The second talk names an
        // author who is never entered.
        String[][] talks = { { "Objects", "30", "Doe, J" }, { "Components", "45", "Doe, J|Roe, R" } };
        for (int i = 0; i < talks.length; i++)
        {
            TalkModel talk = new TalkModel();
            talk.clear();
            talk.setTitle(talks[i][0]);
            talk.setTypeKey("paper");
            talk.setDurationString(talks[i][1]);
            talk.setAuthorList(talks[i][2]);
            talk.setSpeaker("Doe, J");
            // The blank line splits the abstract into two paragraphs, which appear escaped as p
            // elements of class ap in talks.xml.
            talk.setAbstractHtml("First.\n\nSecond.");
            talk.setSlidesUrl("http://mirror.example/conf/slides/" + talks[i][0] + ".pdf");
            mgr.createTalk(talk);
        }
        BlockModel block = new BlockModel();
        block.clear();
        block.setBlockType("session");
        block.setTitle("Morning");
        block.setTalkList("Objects|Components");
        // The block key is blockType:title, which is the form the pitems refer to, such as
        // session:Morning.
        mgr.createBlock(block);
        // The same model object is reused for the break. Its talk list is emptied and its duration
        // is set to 60, because the break has no talks to supply a duration.
        block.setBlockType("break");
        block.setTitle("Lunch");
        block.setDuration(60);
        block.setTalkList("");
        mgr.createBlock(block);
        String[][] tracks = { { "a", "1", "Hall A" }, { "b", "2", "Hall B" } };
        for (int i = 0; i < tracks.length; i++)
        {
            TrackModel track = new TrackModel();
            track.clear();
            track.setKey(tracks[i][0]);
            track.setTitle(tracks[i][2]);
            track.setDateDayString("5");
            track.setDateMonthString("10");
            track.setDateYearString("2026");
            track.setPageString("1");
            track.setTrackColString(tracks[i][1]);
            mgr.createTrack(track);
        }
        String[][] pitems = { { "9", "session:Morning", "a" }, { "12", "break:Lunch", "b" } };
        for (int i = 0; i < pitems.length; i++)
        {
            PitemModel pitem = new PitemModel();
            pitem.clear();
            pitem.setStartHourString(pitems[i][0]);
            pitem.setStartMinuteString("0");
            pitem.setBlockKey(pitems[i][1]);
            pitem.setTrackKey(pitems[i][2]);
            mgr.createPitem(pitem);
        }
    }

    /**
     * Each failed assertion reports the missing fragment as its message.
     */
    private static void assertIn(String text, String... parts)
    {
        for (int i = 0; i < parts.length; i++)
        {
            assertTrue(parts[i], text.contains(parts[i]));
        }
    }

    private String read(String name) throws Exception
    {
        // The files are read as ISO-8859-1 bytes.
        return new String(Files.readAllBytes(new File(dir, name).toPath()), "ISO-8859-1");
    }

    @Test
    public void theWritersHoldTheProgramme() throws Exception
    {
        String base = "http://www.conf.example/publish/";
        String[] sites = { "http://www.conf.example/", "http://mirror.example/conf/" };
        publish.authors(new File(dir, "authors.xml").getPath(), base, sites);
        publish.agenda(new File(dir, "agenda.xml").getPath(), false, base, sites);
        publish.talks(new File(dir, "talks.xml").getPath(), base, sites);
        publish.overview(new File(dir, "print.xml").getPath(), base, sites);

        // the authors with their talks; links relative to the base, across the website's mirrors
        String authors = read("authors.xml");
        assertIn(authors, "<lastName>Doe</lastName>", "<photoUrl>../photos/doe.jpg</photoUrl>",
            "<key>Components</key>", "<title>Objects</title>");

        // day by day, the tracks with their blocks, and the talks of a session one after the other
        String agenda = read("agenda.xml");
        // Worked times: the session runs from 9:00 and ends at 10:15 after 30 + 45 minutes. Its
        // second talk starts at 09:30, after the first. Lunch runs from 12:00 and ends at 13:00
        // after 60 minutes.
        assertIn(agenda, "<day>1</day>", "<title>Hall A</title>", "<date>05.10.2026</date>",
            "<blockType>session</blockType>", "<startTime>09:00</startTime>", "<stopTime>10:15</stopTime>",
            "<startTime>09:30</startTime>", "<title>Lunch</title>", "<stopTime>13:00</stopTime>");

        // the talks by type, with abstract, authors and where they are given
        String talksXml = read("talks.xml");
        assertIn(talksXml, "<description>Papers</description>", "<typePageUrl>../papers.html</typePageUrl>",
            "&lt;p class=\"ap\"&gt;First.&lt;/p&gt;", "<slidesUrl>../slides/Objects.pdf</slidesUrl>",
            "<lastName>Doe</lastName>", "<pitem>", "<title>Hall A</title>");
        // the block of a talk spans all the talks of its session
        assertIn(talksXml, "<rasterLength>75</rasterLength>");

        // the timetable: pages, columns, their tracks and blocks, and the table map of five minutes a row
        String print = read("print.xml");
        // Worked raster: the start 540 is 9 × 60 minutes. The length 240 covers 9:00 to 13:00, and
        // 240 / 5 gives 48 rows. The session spans 75 / 5 = 15 rows and lunch 60 / 5 = 12 rows.
        // Table columns count from 0, while the tracks' columns are 1 and 2.
        assertIn(print, "<number>1</number>", "<title>Hall B</title>", "<rasterStart>540</rasterStart>",
            "<rasterLength>240</rasterLength>", "<maxColumn>2</maxColumn>",
            "<tablemap page=\"1\" ncols=\"2\" nrows=\"48\">", "<td col=\"0\" rowspan=\"15\">",
            "<blockKey>session:Morning</blockKey>", "<td col=\"1\" rowspan=\"12\">",
            "<blockKey>break:Lunch</blockKey>");
    }

    private String overview(String cutlen) throws Exception
    {
        HtmlViewFromXml view = new HtmlViewFromXml();
        view.setStyleCutlen(cutlen);
        view.setXml(new File(dir, "print.xml").getPath());
        // The stylesheet path is relative to the working folder, so the test has to run from the
        // project folder.
        view.setXsl(new File("webroot/publish/styles/overview.xsl").getAbsolutePath());
        StringWriter out = new StringWriter();
        view.write(out);
        return out.toString();
    }

    @Test
    public void theOverviewStylesheetDrawsTheTimetable() throws Exception
    {
        // With no site prefixes, no links are cut, which this test does not depend on.
        publish.overview(new File(dir, "print.xml").getPath(), "http://www.conf.example/publish/", new String[0]);

        // An empty cut length leaves every title whole.
        String html = overview("");
        assertIn(html, "Hall A", "09:00-10:15 <b>Morning</b>", "09:30 Components", "12:00-13:00 <b>Lunch</b>");

        // a cut length cuts the titles of blocks and of the talks of sessions
        html = overview("5");
        // A cut length of 5 keeps five characters and adds "...". "Lunch" has exactly five
        // characters, so it stays uncut.
        assertIn(html, "<b>Morni...</b>", "09:30 Compo...", "<b>Lunch</b>");
        assertFalse(html.contains("Components"));
    }

    @Test
    public void theArchiveHoldsThePublishedFiles() throws Exception
    {
        PublishWebImpl web = new PublishWebImpl();
        web.setStorePath(dir.getPath() + File.separator);
        String[] names = { "authors.xml", "authors.html", "agenda.xml", "agenda.html", "talks.xml", "talks.html",
            "print.xml", "print.html", "overview.html", "nsoverview.html" };
        for (int i = 0; i < names.length; i++)
        {
            // Each file holds its own name, so an entry's size can be checked against the length
            // of the name.
            Files.write(new File(dir, names[i]).toPath(), names[i].getBytes("ISO-8859-1"));
        }
        // The archive published-program.zip is written into the store path set above.
        web.updateArchive(null);

        List entries = new ArrayList();
        ZipFile zip = new ZipFile(new File(dir, "published-program.zip"));
        for (ZipEntry entry : Collections.list(zip.entries()))
        {
            entries.add(entry.getName());
        }
        assertEquals(names.length, entries.size());
        // Entries are stored under the install path, so the lookup adds it in front of the file
        // name.
        String entry = web.getInstallPath() + "talks.html";
        assertTrue(entries.toString(), entries.contains(entry));
        assertEquals("talks.html".length(), zip.getEntry(entry).getSize());
        zip.close();
    }
}
