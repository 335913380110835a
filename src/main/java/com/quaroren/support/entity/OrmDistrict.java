/*
 * Stores one district row in the ORMLite buffer, keyed by its code, and reads it back through the
 * IDistrict interface used by the REST beans. The copy constructor takes the scalar fields of any
 * IDistrict. setDlist then attaches the owning list, so that ORMLite writes that list's id into
 * the foreign column. Children are never stored: getChilds returns null and setChilds drops its
 * argument, so a district read back has no tree, and any hierarchy shows only through parentCode.
 */
package com.quaroren.support.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quaroren.appas.restentities.base.District;
import com.quaroren.appas.restentities.base.imp.IDistrict;

import java.util.List;

/**
 * One cached district of an OrmDistrictListEntity. The district code is the key; the foreign
 * column "dlist_id" links it to its list row. Children are not stored.
 */
@DatabaseTable(tableName = "xfxg_table_OrmDistrict")
public class OrmDistrict implements IDistrict {

    /**
     * ORMLite names the foreign column after the dlist field plus "_id".
     */
    public static final String FOREIGNID = "dlist_id";

    /**
     * This is the primary key, so a code can occupy only one row, and one district cannot be
     * stored under two lists at once.
     */
    @DatabaseField(id = true)
    private String code;

    @DatabaseField
    private String parentCode;

    @DatabaseField
    private String name;

    @DatabaseField
    private String standardName;

    @DatabaseField
    private String spell;

    @DatabaseField
    private String zipCode;

    @DatabaseField
    private String abbr;

    @DatabaseField
    private int layer;

    /**
     * Only the owner's id is stored in the row. Unless foreign fields are refreshed, a read
     * returns an OrmDistrictListEntity with only its id filled in.
     */
    @DatabaseField(foreign = true)
    private OrmDistrictListEntity dlist;

    public OrmDistrict() {
    }

    /**
     * Copies the scalar fields of the district; its children are left out.
     */
    public OrmDistrict(IDistrict district) {
        // The district argument must not be null, because it is dereferenced here straight away.
        this.code = district.getCode();
        this.parentCode = district.getParentCode();
        this.name = district.getName();
        this.standardName = district.getStandardName();
        this.spell = district.getSpell();
        this.zipCode = district.getZipCode();
        this.abbr = district.getAbbr();
        // dlist stays null here, so setDlist must be called before the row is created if it is to
        // link to a list.
        this.layer = district.getLayer();
    }

    public OrmDistrictListEntity getDlist() {
        return dlist;
    }

    public void setDlist(OrmDistrictListEntity dlist) {
        this.dlist = dlist;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String getParentCode() {
        return parentCode;
    }

    @Override
    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getStandardName() {
        return standardName;
    }

    @Override
    public void setStandardName(String standardName) {
        this.standardName = standardName;
    }

    @Override
    public String getSpell() {
        return spell;
    }

    @Override
    public void setSpell(String spell) {
        this.spell = spell;
    }

    @Override
    public String getZipCode() {
        return zipCode;
    }

    @Override
    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    @Override
    public String getAbbr() {
        return abbr;
    }

    @Override
    public void setAbbr(String abbr) {
        this.abbr = abbr;
    }

    @Override
    public int getLayer() {
        return layer;
    }

    @Override
    public void setLayer(int layer) {
        this.layer = layer;
    }

    /**
     * Children are not cached, so this is always null.
     */
    @Override
    public List<District> getChilds() {
        return null;
    }

    /**
     * The argument is discarded, so a setChilds call followed by getChilds still gives null.
     */
    @Override
    public void setChilds(List<District> childs) {
    }
}
