/*
 * Stores one cert type as a JSON string in its own row, linked by a foreign key to the
 * OrmCertTypeStringList row of the request it came from.
 */
package com.quaroren.support.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "table_certtypestring")
public class OrmCertTypeString {


    public OrmCertTypeString() {
    }

    /**
     * ORMLite names a foreign column after the field plus _id, so this matches the listEntity
     * column; the executors pass it to getEmptyForeignCollection.
     */
    public static final String FOREIGNID="listEntity_id";

    public void setJsonValue(String jsonValue) {
        this.jsonValue = jsonValue;
    }

    public String getJsonValue() {
        return jsonValue;
    }

    /**
     * ormLite生成的唯一id
     */
    @DatabaseField(generatedId = true)
    int id;

    /**
     * 不同的请求参数关联不同的存证事项的json字符串
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private OrmCertTypeStringList listEntity;

    /**
     * Sets the same field as setListEntity.
     */
    public void setoCerttypList(OrmCertTypeStringList oCerttypList) {
        this.listEntity = oCerttypList;
    }

    /**
     * 存证事项的json字符串
     */
    @DatabaseField
    String jsonValue;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public OrmCertTypeStringList getListEntity() {
        return listEntity;
    }


    public void setListEntity(OrmCertTypeStringList listEntity) {
        this.listEntity = listEntity;
    }
}
