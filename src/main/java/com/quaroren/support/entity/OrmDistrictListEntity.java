/*
 * Maps a district list row keyed by a param string, with its OrmDistrict children loaded through
 * an eager foreign collection; it declares no constructor, so it gets the default no-argument one
 * ORMLite needs.
 */
package com.quaroren.support.entity;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 请求参数是一个地区的时候返回的数据我们用OrmDistrictList，每一个OrmDistrictList对应的请求列表对象中每一个条目关联到一个OrmDisctrict（外型）
 * accesserver 返回的附带地区s的数据s
 */
@DatabaseTable(tableName = "xfxg_table_OrmOrmDistrictList")
public class OrmDistrictListEntity {

    public static final String PROVICE_PARAM = "provice_list";
    public static final String HOT_PARAM = "hot_param";
    /**
     * Equals the param field name, which is the column name ORMLite gives that field by default.
     */
    public static final String PARAM = "param";


    /**
     * ormLite生成的唯一id
     */
    @DatabaseField(generatedId = true)
    private int id;

    /**
     * Returns the whole district collection, not an id.
     */
    public ForeignCollection<OrmDistrict> getOrmDistrictId() {
        return districts;
    }

    public void setOrmDistrictId(ForeignCollection<OrmDistrict> districtId) {
        this.districts = districtId;
    }

    @ForeignCollectionField(eager = true)
    ForeignCollection<OrmDistrict> districts;

    @DatabaseField
    private String param;

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }
}
