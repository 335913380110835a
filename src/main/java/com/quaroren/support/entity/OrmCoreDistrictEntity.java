package com.quaroren.support.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 按地区编号查询到的地区: one row per request param, holding the District as JSON. The param is the key, so
 * deleting an entity before creating it replaces the earlier row of the same param.
 */
@DatabaseTable(tableName = "xfxg_table_OrmCoreDistrict")
public class OrmCoreDistrictEntity {

    /**
     * Equals the param column name below, for field-value queries.
     */
    public static final String PARAM = "param";

    @DatabaseField(id = true)
    private String param;

    /**
     * District 的 json 字符串
     */
    @DatabaseField
    private String ormDistrictJson;

    public OrmCoreDistrictEntity() {
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getOrmDistrictJson() {
        return ormDistrictJson;
    }

    public void setOrmDistrictJson(String ormDistrictJson) {
        this.ormDistrictJson = ormDistrictJson;
    }
}
