/*
 * Drives each web bean the way its page does: clear, set fields, then "add", "view", "edit",
 * "change", "copy" or "delete" through processRequest, reading back fields, models and the HTML
 * option menus. Each test empties the embedded store and logs in as editor "ed", so every test
 * sees only the records it adds itself. Some tests cross beans: a talk makes its block, and a talk
 * or program item can name an author or block that does not exist yet.
 */
package com.prireren.livingtalks.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.prireren.livingtalks.Embedded;
import com.prireren.livingtalks.model.LivingTalksException;

import java.util.Arrays;

import javax.naming.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The editing jobs as a page drives the web beans: processRequest with the page's commands, the
 * fields the page sets and the menus it shows; the user is logged in as the editor "ed".
 */
@RunWith(Embedded.class)
public class WebImplTest
{
    /**
     * The editor's JNDI login, opened per test in setUp and closed in tearDown.
     */
    private Context login;

    @Before
    public void setUp() throws Exception
    {
        Embedded.clear();
        login = Embedded.login("ed");
    }

    @After
    public void tearDown() throws Exception
    {
        login.close();
    }

    @Test
    public void types() throws Exception
    {
        TypeWebImpl page = new TypeWebImpl();
        page.processRequest("clear");
        page.setKey("paper");
        page.setDescription("Papers");
        page.setEditorInDutyList("mas|ed");
        page.processRequest("add");
        // The editor recorded is the login, "ed", not anything set on the page.
        assertEquals("ed", page.getEditor());
        page.processRequest("clear");
        page.setKey("poster");
        page.setEditorInDutyList("mas");
        page.processRequest("add");

        page.setKey("paper");
        page.processRequest("view");
        assertEquals("Papers", page.getDescription());
        // The duty list comes back sorted: "mas|ed" is stored as "ed|mas".
        assertEquals("ed|mas", page.getEditorInDutyList());
        page.setDescription("Full papers");
        page.processRequest("change");
        page.processRequest("clear");
        page.setKey("paper");
        // "edit" reloads the record by key after the clear, which shows the "change" was stored.
        page.processRequest("edit");
        assertEquals("Full papers", page.getDescription());

        // the menu holds the types whose editors in duty name the caller
        assertEquals("<option value=\"paper\">paper</option>\n", page.getAllPermittedKeysMenu().toString());
        // getModels counts both types, "poster" included, although its duty list names only "mas";
        // delete then removes "paper", the key still on the page.
        assertEquals(2, page.getModels().size());
        page.processRequest("delete");
        assertEquals(1, page.getModels().size());
    }

    @Test
    public void authors() throws Exception
    {
        AuthorWebImpl page = new AuthorWebImpl();
        page.processRequest("clear");
        page.setLastName("Doe");
        page.setFirstName("John");
        // "add+=" keeps the fields after adding, so the page's key is the one derived from the
        // name.
        page.processRequest("add+=");
        assertEquals(page.getAutoKey(), page.getKey());
        page.setFirstName("Jane");
        // "add++" clears the fields after adding; the second Doe with initial J gets the key "Doe,
        // J.1".
        page.processRequest("add++");
        assertEquals("", page.getLastName());

        page.setKey("Doe, J.1");
        page.processRequest("view");
        assertEquals("Jane", page.getFirstName());
        page.setEmail("jane@example.org");
        page.processRequest("change");
        // "copy" fills the page with a new auto key and keeps the other fields; the author menu
        // below still lists only the two Does, so nothing was stored.
        page.processRequest("copy");
        assertEquals(page.getAutoKey(), page.getKey());
        assertEquals("jane@example.org", page.getEmail());

        // a talk names a speaker that is no author yet: it heads the menu
        TalkWebImpl talk = new TalkWebImpl();
        talk.processRequest("clear");
        talk.setTitle("Streams");
        talk.setTypeKey("paper");
        talk.setDurationString("30");
        talk.setSpeaker("Roe, R");
        talk.processRequest("add");
        page.setSelected("Doe, J");
        // The talk's unknown speaker comes first, then a separator, then the stored authors in key
        // order, with the selected one marked.
        assertEquals("<option value=\"Roe, R\">Roe, R</option>\n<option value=\"\">----------------</option>\n"
            + "<option value=\"Doe, J\" selected>Doe, J</option>\n<option value=\"Doe, J.1\">Doe, J.1</option>\n",
            page.getAllAuthorsMenu().toString());

        page.setKey("Doe, J");
        page.processRequest("delete");
        // Of the two stored authors, only "Doe, J.1" is left.
        assertEquals(1, page.getModels().size());
    }

    @Test
    public void talks() throws Exception
    {
        TalkWebImpl page = new TalkWebImpl();
        page.processRequest("clear");
        page.setTitle("The Living Talks Project");
        page.setTypeKey("paper");
        page.setDurationString("45");
        page.setAuthorList("Roe, R|Doe, J");
        page.setSpeaker("Doe, J");
        page.setBlockCheckBoxState("checked");
        page.processRequest("add");
        String key = page.getKey();
        // The key comes from the title: the leading "The" is dropped and the spaces become
        // underscores.
        assertEquals("Living_Talks_Project", key);
        // The author list is sorted: "Roe, R|Doe, J" is stored as "Doe, J|Roe, R".
        assertEquals("Doe, J|Roe, R", page.getAuthorList());

        // the checked box made a "talk" block, which takes title, speaker and duration from the talk
        BlockWebImpl block = new BlockWebImpl();
        block.setKey("talk:" + key);
        block.processRequest("view");
        assertEquals("The Living Talks Project", block.getTitle());
        assertEquals(45, block.getDuration());

        page.processRequest("clear");
        page.setKey(key);
        page.processRequest("edit");
        // "edit" sets the box from the talk's block, which the add created.
        assertEquals("checked", page.getBlockCheckBoxState());
        assertEquals("<option value=\"Doe, J\">Doe, J</option>\n<option value=\"Roe, R\">Roe, R</option>\n",
            page.getAuthorsMenu().toString());
        // The talk's state comes out as "released", though the page never set one.
        assertTrue(page.getStateMenu().toString().contains("<option value=\"released\" selected>"));
        page.setAuthorList("Roe, R");
        page.setBlockCheckBoxState("");
        page.processRequest("change");
        page.processRequest("view");
        assertEquals("Roe, R", page.getAuthorList());
        assertEquals("", page.getBlockCheckBoxState());
        // getModels with a type key counts only that type's talks.
        assertEquals(1, page.getModels("paper").size());
        assertEquals("<option value=\"" + key + "\">" + key + "</option>\n", page.getAllTalksMenu().toString());

        page.processRequest("delete");
        assertEquals(0, page.getModels().size());
    }

    @Test
    public void blocks() throws Exception
    {
        BlockWebImpl page = new BlockWebImpl();
        page.processRequest("clear");
        page.setBlockType("break");
        page.setTitle("Lunch");
        page.setDurationString("60");
        page.processRequest("add");
        // A block's key is its type, a colon and its title.
        assertEquals("break:Lunch", page.getKey());
        assertTrue(page.getBlockTypeMenu().toString().contains("<option value=\"break\" selected>"));
        page.setDurationString("90");
        page.processRequest("change");
        page.processRequest("clear");
        page.setKey("break:Lunch");
        page.processRequest("view");
        assertEquals(90, page.getDuration());

        // a session block sums the durations of its talks; a talk not entered yet counts 0
        TalkWebImpl talk = new TalkWebImpl();
        talk.processRequest("clear");
        talk.setTitle("Objects");
        talk.setTypeKey("paper");
        talk.setDurationString("20");
        talk.processRequest("add");
        page.processRequest("clear");
        page.setBlockType("session");
        page.setTitle("Morning");
        page.setTalkList("Objects|Later");
        page.processRequest("add");
        // 20 from "Objects" plus 0 from "Later", which is not a talk yet.
        assertEquals(20, page.getDuration());
        assertEquals("<option value=\"Objects\">Objects</option>\n<option value=\"Later\">Later</option>\n",
            page.getTalksMenu().toString());

        PitemWebImpl pitem = new PitemWebImpl();
        pitem.processRequest("clear");
        pitem.setBlockKey("keynote:Opening");
        pitem.setTrackKey("hall");
        pitem.processRequest("add");
        // The program item names a block that does not exist yet, and it heads the all-blocks
        // menu, as an unknown speaker does for authors.
        assertTrue(page.getAllBlocksMenu().toString().startsWith("<option value=\"keynote:Opening\">"));

        page.processRequest("delete");
        // Deleting the session leaves the lunch break; the talk "Objects" was added unchecked, so
        // it made no block.
        assertEquals(1, page.getModels().size());
    }

    @Test
    public void tracks() throws Exception
    {
        TrackWebImpl page = new TrackWebImpl();
        page.processRequest("clear");
        page.setKey("mon-a");
        page.setTitle("Hall A");
        page.setDateDayString("7");
        page.setDateMonthString("10");
        page.setDateYearString("2026");
        page.setRoom("A");
        page.setTrackColString("2");
        page.setExtraTrackColsString("1");
        page.setPageString("1");
        page.processRequest("add");
        page.processRequest("clear");
        page.setKey("mon-a");
        page.processRequest("view");
        // The day entered as "7" comes back zero-padded as "07".
        assertEquals("07", page.getDateDayString());
        assertEquals("10", page.getDateMonthString());
        assertEquals("2026", page.getDateYearString());
        assertEquals(2, page.getTrackCol());
        page.setPageString("2");
        page.processRequest("change");
        page.processRequest("view");
        assertEquals(2, page.getPage());
        page.setSelected("mon-a");
        assertEquals("<option value=\"mon-a\" selected>mon-a</option>\n", page.getAllTracksMenu().toString());

        // letters where a number belongs are reported as such
        try
        {
            // The setter throws right away, before any processRequest, so the track keeps its
            // stored column.
            page.setTrackColString("two");
            fail();
        }
        catch (LivingTalksException le)
        {
            assertTrue(le.getTitle().startsWith("You are supposed to enter a number!"));
        }
        page.processRequest("delete");
        assertEquals(0, page.getModels().size());
    }

    @Test
    public void pitems() throws Exception
    {
        PitemWebImpl page = new PitemWebImpl();
        page.processRequest("clear");
        page.setStartHourString("14");
        page.setStartMinuteString("5");
        page.setBlockKey("break:Tea");
        page.setTrackKey("b");
        // "add+=" keeps the fields, so each later add reuses the block and track and changes only
        // what is set: items at b 14:05, b 9:05 and a 16:05.
        page.processRequest("add+=");
        page.setStartHourString("9");
        page.processRequest("add+=");
        page.setTrackKey("a");
        page.setStartHourString("16");
        page.processRequest("add");
        String key = page.getKey();
        // The key is the decimal hash code of the padded start time, a dash and the block key.
        assertEquals("" + "16:05-break:Tea".hashCode(), key);
        // the model handed on keeps its start of its own
        page.getModel().setStartHourString("8");
        assertEquals("16", page.getStartHourString());
        page.setStartMinuteString("30");
        // The key stays the same after the minute becomes 30, as the view by that key shows.
        page.processRequest("change");
        page.processRequest("clear");
        page.setKey(key);
        page.processRequest("view");
        assertEquals("30", page.getStartMinuteString());

        // sorted by track, then start
        Object[] models = page.getModels().toArray();
        assertEquals("a", page.getTrackKey());
        // Track "a" comes before "b", and within "b" 9:05 comes before 14:05.
        assertEquals(Arrays.asList(new String[] { "16", "9", "14" }), Arrays.asList(new String[] {
            ((com.prireren.livingtalks.model.PitemModel) models[0]).getStartHourString(),
            ((com.prireren.livingtalks.model.PitemModel) models[1]).getStartHourString(),
            ((com.prireren.livingtalks.model.PitemModel) models[2]).getStartHourString() }));
        page.processRequest("delete");
        // Two items are left, and viewing the deleted key reports that nothing was found.
        assertEquals(2, page.getModels().size());
        page.setKey(key);
        try
        {
            page.processRequest("view");
            fail();
        }
        catch (LivingTalksException le)
        {
            assertTrue(le.getTitle().startsWith("The information could not be found!"));
        }
    }
}
