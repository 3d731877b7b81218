/*
 * Holds a type record whose name is the AbstractModel key, plus a description, two URLs and a list
 * of editors kept as one '|'-joined string. Setting the list from a string or a collection ends in
 * setEditorsInDuty, which sorts and de-duplicates before joining. getEditorsInDuty and
 * isEditorInDuty split the string again on each call, and copy, getModel, setModel, init and clear
 * write through assignTypeModel.
 */
package com.prireren.livingtalks.model;

import com.prireren.flabes.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;

public class TypeModel
extends AbstractModel
{
//
    private TypeModel copy(TypeModel other)
    {
        // Writes editorInDutyList directly rather than through its setter, so a copied list keeps
        // its stored order and is not re-sorted.
        return
          assignTypeModel
          (
            other.key,
            other.editor,
            other.timestamp,
            other.description,
            other.editorInDutyList,
            other.iconUrl,
            other.typePageUrl
          );
    } // copy
//
    protected TypeModel assignTypeModel
    (
        String key_0,
        String editor_1,
        String timestamp_2,
        String description_3,
        String editorInDutyList_4,
        String iconUrl_5,
        String typePageUrl_6
    )
    {
        assignAbstractModel(key_0, editor_1, timestamp_2);
        description= description_3;
        editorInDutyList= editorInDutyList_4;
        iconUrl= iconUrl_5;
        typePageUrl= typePageUrl_6;
        return this;
    } // assign
//
    public TypeModel getModel()
    {
        TypeModel clone= new TypeModel();
        return clone.copy(this);
    } // getModel
//
    public void setModel(TypeModel model)
    {
        copy(model);
    } // setModel
//
    public void init()
    {
        assignTypeModel
        (
            "",	// key:String
            "",	// editor:String
            "",	// timestamp:String
            "",	// description:String
            "",	// editorInDutyList:String
            "",	// iconUrl:String
            ""	// typePageUrl:String
        );
    } // init
//
    public void clear()
    {
        assignTypeModel
        (
            "",	// key:String
            "",	// editor:String
            "",	// timestamp:String
            "",	// description:String
            "",	// editorInDutyList:String
            "",	// iconUrl:String
            ""	// typePageUrl:String
        );
        super.clear();
    } // clear

    public TypeModel()
    {
        super();
    } // TypeModel
//
// editorInDutyList
//
    public String editorInDutyList= ""; 
    public String getEditorInDutyList()    { return editorInDutyList; }
    /**
     * The argument is split on '|' and rebuilt by setEditorsInDuty, so the stored string can
     * differ from it: if the split yields b, a, b, the stored list holds only a and b, sorted.
     */
    public void setEditorInDutyList(String editorInDutyList)   { setEditorsInDuty(Arrays.asList(StringUtils.split(editorInDutyList, '|'))); }
//
// description
//
    public String description; 
    public String getDescription()    { return description; }
    public void setDescription(String description)   { this. description= description; }
//
// iconUrl
//
    public String iconUrl; 
    public String getIconUrl()    { return iconUrl; }
    public void setIconUrl(String iconUrl)   { this. iconUrl= iconUrl; }
//
// typePageUrl
//
    public String typePageUrl; 
    public String getTypePageUrl()    { return typePageUrl; }
    public void setTypePageUrl(String typePageUrl)   { this. typePageUrl= typePageUrl; }
//
    public Collection getEditorsInDuty()
    {
        // A fresh fixed-size list is built on each call, so changing it does not touch the stored
        // string.
        return Arrays.asList(StringUtils.split(getEditorInDutyList(), '|'));
    } // getEditorsInDuty
//
    public void setEditorsInDuty(Collection editors)
    {
        // The TreeSet sorts by natural order and drops duplicates; a null element or entries that
        // are not mutually comparable make its construction throw.
        editorInDutyList= StringUtils.concat(new TreeSet(editors), "|");
    } // setEditorsInDuty
//
    public boolean isEditorInDuty(String name)
    {
        // Matches with equals on the split entries, so case and surrounding spaces count.
        return getEditorsInDuty().contains(name);
    } // isEditorInDuty
//
    public String getName()
    {
        // Name is another view of the key, read and written through the same field.
        return getKey();
    } // getName
//
    public void setName(String name)
    {
        setKey(name);
    } // setName
//
    private static List xmlTagProperties = new ArrayList();
    protected List xmlTagPropertiesStore() { return xmlTagProperties; } 
}
