package com.prireren.livingtalks.model;

import com.prireren.flabes.util.StringUtils;

import java.sql.Time;
import java.util.ArrayList;
import java.util.List;

/**
 * Model layer java bean for Entities of entitytype pitem.
 */
public class PitemModel extends AbstractModel {

    /**
     * Constructor.
     */
    public PitemModel() {
        super();
    }

    /**
     * Copy this entity and its elementary field values.
     * Doesn't copy any "primary members".
     */
    private PitemModel copy(PitemModel model) {
        // Field values are copied by reference, but the start Time, which setStartHourString
        // changes in place, is copied, so that the two beans do not share it.
        return assignPitemModel(
            model.key, model.editor, model.timestamp,
            model.start == null ? null : new Time(model.start.getTime()), model.blockKey, model.trackKey
        );
    }

    /**
     * Assign this entity the values of its elementary fields.
     * Helper for a sensible mutator.
     * Doesn't assign any "primary members".
     */
    protected PitemModel assignPitemModel(
        String key,
        String editor, String timestamp,
        Time start,
        String blockKey,
        String trackKey
    ) { 
        super.assignAbstractModel(key, editor, timestamp);
        this.start = start;
        this.blockKey = blockKey;
        this.trackKey = trackKey;
        return this;
    }

    /**
     * Copy this entity and its elementary field values.
     * Doesn't copy any "primary members".
     * Part of a set of "Copy Constructor for Java Beans" that is not
     * part of the java beans specification but neccessary
     * for the "get - set" programming style.
     */
    public PitemModel getModel() {
        // Returns a new bean filled from this one; this bean is not changed.
        return new PitemModel().copy(this);
    }

    /**
     * Assign the values of an entity to this entity (for its elementary fields).
     * Doesn't copy any "primary members".
     * Part of a set of "Copy Constructor for Java Beans" that is not
     * part of the java beans specification but neccessary
     * for the "get - set" programming style.
     */
    public void setModel(PitemModel model) {
        copy(model);
    }

    /**
     * Initialize the elements of this entity (elementary fields).
     * Mandatory fields are initialized to empty as well.
     * Part of a set of Model layer methods following the XML Beans
     * model pattern which should be provided for a java bean.
     */
    public void init() {
        // new Time(0) is the epoch instant, so the hours read back through getHours depend on the
        // default time zone.
        assignPitemModel("", "", "", new Time(0), "", ""
        );
    }
    
    /**
     * Reinitialize the elements of this entity (elementary fields).
     * For calls to *TagInit*() this is better than init() 
     * because here the mandatory fines need not be initialized to empty.
     * Part of a set of Model layer methods following the XML Beans
     * model pattern which should be provided for a java bean.
     */
    public void clear() {
        // Unlike init, start defaults to noon here. This class's fields are reset before
        // super.clear runs.
        assignPitemModel(
            "", "", "", new Time(12, 0, 0), "", ""
        );
        super.clear();
    }

    /**
     * The default start is 12:00 local time for every new bean.
     */
    public Time start;
    { start = new Time(12, 0, 0); }
    public String blockKey;
    public String trackKey;

    /**
     * Accessor method for java bean property "start".
     */
    public Time getStart() {
        return start;
    }

    /**
     * Settor method for java bean property "start".
     */
    public void setStart(Time start) {
        this.start = start;
    }

    /**
     * Accessor method for java bean property "blockKey".
     */
    public String getBlockKey() {
        return blockKey;
    }

    /**
     * Settor method for java bean property "blockKey".
     */
    public void setBlockKey(String blockKey) {
        this.blockKey = blockKey;
    }

    /**
     * Accessor method for java bean property "trackKey".
     */
    public String getTrackKey() {
        return trackKey;
    }

    /**
     * Settor method for java bean property "trackKey".
     */
    public void setTrackKey(String trackKey) {
        this.trackKey = trackKey;
    }

    /**
     * Get the hour part of Start as a (maybe single digit long) string.
     */
    public String getStartHourString() {
        // No padding is applied: 9 o'clock gives "9".
        return "" + getStart().getHours();
    }
                
    /**
     * Set the hour part of Start from a (maybe single digit long) string.
     */
    public void setStartHourString(String startHourString) {
        // Changes the Time object in place. Non-numeric input throws LivingTalksException, and
        // values outside 0..23 are not rejected here.
        start.setHours(LTUtils.parseInt(startHourString));
    }
                
    /**
     * Get the minute part of Start as a zero left-filled string.
     */
    public String getStartMinuteString() {
        // Padded to two digits: 5 minutes gives "05".
        return StringUtils.flushRight( "" + getStart().getMinutes(), 2, '0');
    }
                
    /**
     * Set the minute part of Start from a zero left-filled string.
     */
    public void setStartMinuteString(String startMinuteString) {
        start.setMinutes(LTUtils.parseInt(startMinuteString));
    }
                
    /**
     * Automatic key creation available.
     * @return True
     */
    public boolean isKeyCreatable() {
        return true;
    }

    /**
     * Create the Key
     * Currently, the key is the hash of hour, minute and block key
     */
    protected String createKey() {
        // The key is the decimal String.hashCode of "h:mm-blockKey", for example "9:05-" followed
        // by the block key. It can be negative, and two items with the same start and block get
        // the same key.
        setKey("" + 
            (getStartHourString() + ":" + getStartMinuteString() + "-" + getBlockKey()).hashCode()
        );
        return getKey();
    }

    /**
     * Check whether we have altogether meaningful and consistent values in this bean.
     * Throws an exception if we don't.
     * Part of a set of Model layer methods following the XML Beans
     * model pattern which should be provided for a java bean.
     */
    public void check() {
        if (StringUtils.isNullOrEmpty(this.getStartHourString())) {
            // de : Die Angabe 'Stundenteil des Startzeitpunkts' ist notwendig!
            throw new LivingTalksException(
                "The start hour is mandatory!", this
            );
        }
        if (StringUtils.isNullOrEmpty(this.getStartMinuteString())) {
            // de : Die Angabe 'Minutenanteil des Startzeitpunkts' ist notwendig!
            throw new LivingTalksException(
                "The start minute is mandatory!", this
            );
        }
        // The block key is also part of the text hashed by createKey.
        if (StringUtils.isNullOrEmpty(this.getBlockKey())) {
            // de : Die Angabe 'Blocktitel' ist notwendig!
            throw new LivingTalksException(
                "The block key is mandatory!", this
            );
        }
        // This bean's fields are checked before the inherited ones.
        super.check();
    }

    /**
     * One store per model class, shared by all its instances; TalkModel has its own.
     */
    private static List xmlTagProperties = new ArrayList();

    protected List xmlTagPropertiesStore() {
        return xmlTagProperties;
    }

}
