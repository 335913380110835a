package com.quaroren.support.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Cached CMS program link (title and url) of one program code. The param is the key, so
 * deleting an entity before creating it replaces the earlier row of the same program.
 */
@DatabaseTable(tableName = "xfxg_table_OrmCmsProgramUrl")
public class OrmCmsProgramUrl {

    /**
     * Equals the param column name below, for field-value queries.
     */
    public static final String PARAM = "param";

    @DatabaseField(id = true)
    private String param;

    @DatabaseField
    private String title;

    @DatabaseField
    private String url;

    public OrmCmsProgramUrl() {
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
