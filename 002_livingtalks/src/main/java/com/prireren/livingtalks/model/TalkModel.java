package com.prireren.livingtalks.model;

import com.prireren.flabes.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Talk model java beans.
 */
public class TalkModel extends AbstractModel {

    /**
     * Constructor.
     */
    public TalkModel() {
        super();
    }

    /**
     * Copy the elementary field values.
     * Doesn't copy any "primary members".
     */
    private TalkModel copy(TalkModel model) {
        // The authors collection is shared by reference, not copied, so changes made through one
        // bean show in the other.
        return assignTalkModel(
            model.key, model.editor, model.timestamp, 
            model.duration, model.state, 
            model.title, model.typeKey, model.abstractHtml, 
            model.homePageUrl, 
            model.slidesUrl, model.slidesSize,
            model.paperUrl, model.draftUrl, 
            model.speaker, model.authors
        );
    }

    /**
     * Assign the values.
     * Helper for a sensible mutator.
     * Doesn't assign any "primary members".
     */
    protected TalkModel assignTalkModel(
        String key,
        String editor, String timestamp, 
        int duration, 
        String state, 
        String title, String typeKey, String abstractHtml, 
        String homePageUrl, 
        String slidesUrl, String slidesSize,
        String paperUrl, 
        String draftUrl, 
        String speaker,
        Collection authors
    ) { 
        super.assignAbstractModel(key, editor, timestamp);
        this.duration = duration;
        this.state = state;
        this.title = title;
        this.typeKey = typeKey;
        this.abstractHtml = abstractHtml;
        this.homePageUrl = homePageUrl;
        this.slidesUrl = slidesUrl;
        this.slidesSize = slidesSize;
        this.paperUrl = paperUrl;
        this.draftUrl = draftUrl;
        this.speaker = speaker;
        this.authors = authors;
        return this;
    }

    /**
     * Copy myself (overwrites super).
     * Part of a set of "Copy Constructor for Java Beans" that is not
     * part of the java beans specification but neccessary
     * for the "get - set" programming style.
     */
    public TalkModel getModel() {
        // Returns a new bean filled from this one; this bean is not changed.
        return new TalkModel().copy(this);
    }

    /**
     * Copy the value of a source entity into myself (overwrites super).
     * Doesn't copy any "primary members".
     * Part of a set of "Copy Constructor for Java Beans" that is not
     * part of the java beans specification but neccessary
     * for the "get - set" programming style.
     */
    public void setModel(TalkModel model) {
        copy(model);
    }

    /**
     * Initialize the elementary fields (overwrites super).
     * Mandatory fields are initialized to empty as well.
     * Part of a set of Model layer methods following the XML Beans
     * model pattern which should be provided for a java bean.
     */
    public void init() {
        // Unlike clear, state starts empty here, so check fails until it is set.
        assignTalkModel(
            "", "", "", 
            0, "", 
            "", "", "", "", "", "", "", "", "", new ArrayList(0)
        );
    }
    
    /**
     * Reinitialize the elementary fields (overwrites super).
     * For calls to *TagInit*() this is better than <code>init()</code> 
     * because here the mandatory fields need not be initialized to empty.
     * Part of a set of Model layer methods following the XML Beans
     * model pattern which should be provided for a java bean.
     */
    public void clear() {
        // The default state is "released". duration stays 0, so check still fails until a positive
        // duration is set.
        assignTalkModel(
            "", "", "", 
            0, "released", 
            "", "", "", "", "", "", "", "", "", new ArrayList(0)
        );
        super.clear();
    }

    /**
     * Minutes; check requires a value above 0.
     */
    public int duration;
    public String state;
    public String title;
    public String typeKey;
    public String abstractHtml;
    public String homePageUrl;
    public String slidesUrl;
    public String slidesSize;
    public String paperUrl;
    public String draftUrl;
    public String speaker;

    /**
     * Duration accessor.
     */
    public int getDuration() {
        return duration;
    }

    /**
     * Duration mutator.
     * @param minutes Duration. Minutes.
     */
    public void setDuration(int minutes) {
        this.duration = minutes;
    }

    /**
     * State accessor.
     */
    public String getState() {
        return state;
    }

    /**
     * State mutator.
     * @param state The state.
     */
    public void setState(String state) {
        this.state = state;
    }

    /**
     * Title accessor.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Title mutator.
     * @param title title.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * TypeKey accessor.
     */
    public String getTypeKey() {
        return typeKey;
    }

    /**
     * TypeKey mutator.
     * @param typeKey Key of the talk category.
     */
    public void setTypeKey(String typeKey) {
        this.typeKey = typeKey;
    }

    /**
     * AbstractHtml accessor.
     */
    public String getAbstractHtml() {
        return abstractHtml;
    }

    /**
     * AbstractHtml mutator.
     * @param abstractHtml The Abstract.
     */
    public void setAbstractHtml(String abstractHtml) {
        this.abstractHtml = abstractHtml;
    }

    /**
     * HomePageURL accessor.
     */
    public String getHomePageUrl() {
        return homePageUrl;
    }

    /**
     * HomePageUrl mutator.
     * @param homePageUrl Home page url.
     */
    public void setHomePageUrl(String homePageUrl) {
        this.homePageUrl = homePageUrl;
    }

    /**
     * Slides url accessor.
     */
    public String getSlidesUrl() {
        return slidesUrl;
    }

    /**
     * Slides url mutator.
     * @param slidesUrl The slides url.
     */
    public void setSlidesUrl(String slidesUrl) {
        this.slidesUrl = slidesUrl;
    }

    /**
     * Slides size accessor.
     */
    public String getSlidesSize() {
        return slidesSize;
    }

    /**
     * Slides size mutator.
     * @param slidesSize The slides size.
     */
    public void setSlidesSize(String slidesSize) {
        this.slidesSize = slidesSize;
    }

    /**
     * Paper url accessor.
     */
    public String getPaperUrl() {
        return paperUrl;
    }

    /**
     * Paper url mutator.
     * @param paperUrl The paper url.
     */
    public void setPaperUrl(String paperUrl) {
        this.paperUrl = paperUrl;
    }

    /**
     * Draft url accessor.
     */
    public String getDraftUrl() {
        return draftUrl;
    }

    /**
     * Draft url mutator.
     * @param draftUrl The draft url.
     */
    public void setDraftUrl(String draftUrl) {
        this.draftUrl = draftUrl;
    }

    /**
     * Speaker accessor.
     */
    public String getSpeaker() {
        return speaker;
    }

    /**
     * Speaker mutator.
     * @param speaker The Speaker.
     */
    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    /**
     * Author list accessor.
     * @see #setAuthorList
     */
    public String getAuthorList() {
        // Authors are joined with '|'. A name that itself contains '|' comes back from
        // setAuthorList as several authors.
        return StringUtils.concat(authors, "|");
    }

    /**
     * Author list mutator.
     * Constructs a list from a concatenated String, separated by '|'.
     * @param authorList The Author list.
     */
    public void setAuthorList(String authorList) {
        // Arrays.asList returns a fixed-size list, so add or remove on the resulting authors
        // collection throws UnsupportedOperationException.
        setAuthors(Arrays.asList(StringUtils.split(authorList, '|')));
    }

    /**
     * Never null for a new bean; setAuthors can still set null.
     */
    private Collection authors; { authors = new ArrayList(0); }

    /**
     * Authors accessor.
     * @see #setAuthors
     */
    public Collection getAuthors() {
        return authors;
    }

    /**
     * Authors mutator.
     * @param authors The Authors.
     */
    public void setAuthors(Collection authors) {
        this.authors = authors;
    }

    /**
     * Duration accessor.
     * @see #setDuration
     */
    public String getDurationString() {
        return this.getDuration() + "";
    }
                
    /**
     * Duration mutator.
     * @param minutesString Duration as a String. Minutes.
     */
    public void setDurationString(String minutesString) {
        // Non-numeric input throws LivingTalksException. Zero and negative values pass here and
        // are rejected only by check.
        setDuration(LTUtils.parseInt(minutesString));
    }
                
    /**
     * Make me short (for superobject collections).
     * In general, we cut the abstract.
     * */
    public void makeShort() {
        // The abstract becomes null, not "", so readers of a shortened bean must allow for null.
        this.setAbstractHtml(null);
    }

    /**
     * Automatic key creation available.
     * @return True
     */
    public boolean isKeyCreatable() {
        return true;
    }

    /**
     * Excerpt the Key on demand.
     * @param minWordLength A short key consists of concatenated words.
     * Words before the first word of at least this length are skipped.
     * @param maxKeyLength Maximum length of the key. We cut the rest.
     * @return The created key (is also set inside this bean).
     */
    protected String createKey(int minWordLength, int maxKeyLength) {
        // With the defaults 5 and 20, the title "The Living Talks Project" gives
        // "Living_Talks_Project". Uniqueness is not checked here.
        setKey(LTUtils.createKey(this.getTitle(), minWordLength, maxKeyLength)); 
        return getKey();
    }

    protected String createKey() {
        // Leading words shorter than 5 characters are skipped, and keys are cut at 20 characters.
        return createKey(5, 20);
    }

    /**
     * A title is required because the key is derived from it.
     */
    public void checkForKeyCreation() {
        if (StringUtils.isNullOrEmpty(this.getTitle())) {
            // de : Die Angabe 'Titel' ist notwendig!
            throw new LivingTalksException(
                "The title is mandatory!", this
            );
        }
    }

    /**
     * Check whether we have altogether meaningful and consistent values in this bean.
     * Throws an exception if we don't.
     * Part of a set of "Extended" Model layer methods following the
     * XML Beans model pattern which should be provided for a java bean.
     */
    public void check() {
        // Duration is in minutes and must be positive; the 0 set by init or clear is rejected.
        if (getDuration() <= 0) {
            // de : Die Angabe 'Voraussichtliche Dauer' ist notwendig!
            throw new LivingTalksException(
                "The duration is mandatory!", this
            );
        }
        if (StringUtils.isNullOrEmpty(this.getTypeKey())) {
            // de : Die Angabe 'Kategorie' ist notwendig!
            throw new LivingTalksException(
                "The category is mandatory!", this
            );
        }
        if (StringUtils.isNullOrEmpty(this.getState())) {
            // de : Die Angabe 'Status' ist notwendig!
            throw new LivingTalksException(
                "The state is mandatory!", this
            );
        }
        // Inherited checks run last.
        super.check();
    }

    /**
     * One store per model class, separate from PitemModel's.
     */
    private static List xmlTagProperties = new ArrayList();

    protected List xmlTagPropertiesStore() {
        return xmlTagProperties;
    }

}
