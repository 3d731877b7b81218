/*
 * Drives the Manage session bean in the embedded container and checks the rules that editing rests
 * on. Each test starts from a cleared database. The tests cover title-derived keys with counters,
 * authorships kept in step with a talk's author list, blocks that follow their talks, refusal of
 * existing keys, the restore of the old model when check() fails, and editor stamping that depends
 * on the caller's role.
 */
package com.prireren.livingtalks.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.prireren.livingtalks.Embedded;
import com.prireren.livingtalks.model.AuthorModel;
import com.prireren.livingtalks.model.BlockModel;
import com.prireren.livingtalks.model.LTUtils;
import com.prireren.livingtalks.model.LivingTalksException;
import com.prireren.livingtalks.model.PitemModel;
import com.prireren.livingtalks.model.TalkModel;
import com.prireren.livingtalks.model.TypeModel;

import java.util.Arrays;

import javax.ejb.DuplicateKeyException;
import javax.naming.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The rules the editing jobs rest on, through the Manage session bean.
 */
@RunWith(Embedded.class)
public class ManageRulesTest
{
    private ManageIF mgr;

    @Before
    public void setUp() throws Exception
    {
        // Without the clear, keys left by an earlier test would shift the generated keys, for
        // example turning Living_Talks into Living_Talks.1.
        Embedded.clear();
        mgr = LTUtils.createManage();
    }

    /**
     * Returns the key that the bean assigned, which the tests use to read the talk back.
     */
    private String talk(String title, int duration, String authorList) throws Exception
    {
        TalkModel talk = new TalkModel();
        talk.clear();
        talk.setTitle(title);
        talk.setTypeKey("paper");
        talk.setDuration(duration);
        talk.setAuthorList(authorList);
        return mgr.createTalk(talk);
    }

    @Test
    public void generatedKeysAreMadeUnique() throws Exception
    {
        // Worked keys: "The Living Talks" gives Living_Talks, so the leading article is dropped
        // and spaces become underscores. The next equal candidate is already taken and gets .1,
        // and the one after that gets .2.
        assertEquals("Living_Talks", talk("The Living Talks", 30, ""));
        assertEquals("Living_Talks.1", talk("Living Talks", 30, ""));
        assertEquals("Living_Talks.2", talk("Living Talks", 30, ""));
    }

    @Test
    public void talkAuthorsAreAuthorships() throws Exception
    {
        // Authors are separated by '|'. Each one gives the authorship key talkKey#author, and the
        // list comes back sorted, so the author named second in the list comes first here.
        String key = talk("Components", 30, "Roe, R|Doe, J");
        assertEquals(Arrays.asList(new String[] { "Components#Doe, J", "Components#Roe, R" }),
            mgr.getAuthorshipKeysAll());
        assertEquals(Arrays.asList(new String[] { "Components#Roe, R" }),
            mgr.getAuthorshipKeysByAuthorKey("Roe, R"));
        // neither author is entered: both are dangling
        assertEquals(Arrays.asList(new String[] { "Doe, J", "Roe, R" }), mgr.getDanglingAuthorKeys());

        TalkModel talk = mgr.getTalkModel(key);
        // Replacing the list drops the authorship of the author who was removed, keeps the shared
        // one and adds one for the new author.
        talk.setAuthorList("Doe, J|Poe, P");
        mgr.setTalkModel(talk);
        assertEquals("Doe, J|Poe, P", mgr.getTalkShortmodel(key).getAuthorList());
        assertEquals(Arrays.asList(new String[] { "Components#Doe, J", "Components#Poe, P" }),
            mgr.getAuthorshipKeysAll());

        mgr.removeTalk(key);
        // After removeTalk no authorship of the talk is left.
        assertEquals(0, mgr.getAuthorshipKeysAll().size());
    }

    @Test
    public void blocksFollowTheirTalks() throws Exception
    {
        // A block of type "talk" takes its duration of 30 from the one talk in its list.
        String key = talk("Patterns", 30, "");
        BlockModel block = new BlockModel();
        block.clear();
        block.setBlockType("talk");
        block.setTalkList(key);
        String blockKey = mgr.createBlock(block);
        assertEquals(30, mgr.getBlockShortmodel(blockKey).getDuration());

        TalkModel talk = mgr.getTalkModel(key);
        talk.setTitle("Design Patterns");
        talk.setDuration(40);
        talk.setSpeaker("Doe, J");
        // Saving the talk updates the block: its duration, its title, and its author key, which
        // comes from the speaker.
        mgr.setTalkModel(talk);
        block = mgr.getBlockShortmodel(blockKey);
        assertEquals(40, block.getDuration());
        assertEquals("Design Patterns", block.getTitle());
        assertEquals("Doe, J", block.getAuthorKey());
        assertEquals(Arrays.asList(new String[] { blockKey }), mgr.getBlockKeysByTalkList(key));

        // a block of another kind with one talk takes what it lacks from the talk
        block = new BlockModel();
        block.clear();
        block.setBlockType("keynote");
        block.setTitle("Opening");
        block.setTalkList(key);
        // The keynote keeps its own title, but it has no duration of its own, so it gets the
        // talk's 40.
        assertEquals(40, mgr.getBlockModel(mgr.createBlock(block)).getDuration());

        mgr.removeTalk(key);
        // The block still names the removed talk, so the talk's key is reported as dangling.
        assertEquals(Arrays.asList(new String[] { key }), mgr.getDanglingTalkKeys());
    }

    @Test
    public void existingKeysAreRefused() throws Exception
    {
        TypeModel type = new TypeModel();
        type.clear();
        type.setKey("paper");
        mgr.createType(type);
        try
        {
            // Creating a type again with the same key is refused with DuplicateKeyException, not
            // overwritten.
            mgr.createType(type);
            fail();
        }
        catch (DuplicateKeyException expected)
        {
        }
        // a generated pitem key is not made unique either
        PitemModel pitem = new PitemModel();
        pitem.clear();
        pitem.setBlockKey("break:Tea");
        // The pitem key comes from its fields, so the same model gives the same key the second
        // time.
        mgr.createPitem(pitem);
        try
        {
            mgr.createPitem(pitem);
            fail();
        }
        catch (DuplicateKeyException expected)
        {
        }
        // The refused second create leaves a single pitem.
        assertEquals(1, mgr.getPitemKeysAll().size());
        try
        {
            // handleException turns the duplicate-key failure into a LivingTalksException whose
            // title starts with the text checked below.
            LTUtils.handleException(new DuplicateKeyException(), this, null, "paper");
        }
        catch (LivingTalksException le)
        {
            assertTrue(le.getTitle().startsWith("The entry does already exist!"));
        }
    }

    @Test
    public void aFailedCheckKeepsTheOldValues() throws Exception
    {
        String key = talk("Frameworks", 30, "Doe, J");
        TalkModel talk = mgr.getTalkModel(key);
        talk.setTitle("Other");
        talk.setDuration(0);
        try
        {
            // Duration 0 fails check(). The bean's putModel then puts back the model it had
            // before, so the new title is discarded along with the bad duration.
            mgr.setTalkModel(talk);
            fail();
        }
        catch (LivingTalksCreateException le)
        {
            // The LivingTalksCreateException wraps the LivingTalksException that check() threw,
            // and that exception carries the message.
            assertEquals("The duration is mandatory!", ((LivingTalksException) le.getNested()).getTitle());
        }
        assertEquals("Frameworks", mgr.getTalkModel(key).getTitle());
        assertEquals(30, mgr.getTalkShortmodel(key).getDuration());
        // The author list is unchanged as well, since the whole earlier model is restored.
        assertEquals("Doe, J", mgr.getTalkModel(key).getAuthorList());
    }

    @Test
    public void callersAreStampedAndMastersKeepTheEditor() throws Exception
    {
        AuthorModel author = new AuthorModel();
        author.clear();
        author.setLastName("Doe");
        author.setFirstName("Jane");
        // The caller "ed" is not treated as master, so the new author is stamped with "ed" as
        // editor.
        Context login = Embedded.login("ed");
        String key;
        try
        {
            key = mgr.createAuthor(author);
        }
        finally
        {
            login.close();
        }
        author = mgr.getAuthorModel(key);
        assertEquals("ed", author.getEditor());

        author.setEmail("jane@example.org");
        author.setTimestamp("01.01.2001 10:00");
        // The assertions below expect "mas" to act in the master role: an editor and a timestamp
        // that are already set are kept, not restamped.
        login = Embedded.login("mas");
        try
        {
            mgr.setAuthorModel(author);
            assertEquals("ed", mgr.getAuthorModel(key).getEditor());
            assertEquals("jane@example.org", mgr.getAuthorModel(key).getEmail());
            // a master's new entity keeps the editor and time it was given
            author.setKey("Roe, R");
            // A master's explicit editor and timestamp survive creation, since setEditor and touch
            // return early when a value is already present.
            author.setEditor("someone");
            mgr.createAuthor(author);
            assertEquals("someone", mgr.getAuthorModel("Roe, R").getEditor());
            assertEquals("01.01.2001 10:00", mgr.getAuthorModel("Roe, R").getTimestamp());

            TypeModel type = new TypeModel();
            type.clear();
            type.setKey("poster");
            // The duty list separates editors with '|'. The logged-in "mas" is in it, so poster is
            // a permitted type.
            type.setEditorInDutyList("ed|mas");
            mgr.createType(type);
            assertEquals(Arrays.asList(new String[] { "poster" }), mgr.getPermittedTypeKeys());
        }
        finally
        {
            login.close();
        }
        // Without a login the caller is "guest", who is not master, so the editor is overwritten.
        // "guest" is not in the duty list, so no type is permitted.
        mgr.setAuthorModel(author);
        assertEquals("guest", mgr.getAuthorModel("Roe, R").getEditor());
        assertEquals(0, mgr.getPermittedTypeKeys().size());
    }
}
