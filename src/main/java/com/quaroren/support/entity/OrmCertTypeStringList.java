/*
 * Maps one cached request param to a table row, whose child OrmCertTypeString rows are reached
 * through a foreign collection.
 */
package com.quaroren.support.entity;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 引用CertType类型的一些缓存业务类型使用缓存技术实现
 * OrmCertTypeStringList是代表一个requstparams的原始列表
 * 这个类用来标识不同的请求参数
 * 这个类由一个不同的存证事项组成的jsonValue字符串组成
 */
@DatabaseTable(tableName = "table_certtypestringlist")
public class OrmCertTypeStringList {

    //空参数构造器,ORMLite实例化实体时需要公共的空参构造器

    public OrmCertTypeStringList() {
    }

    /**
     * Matches the param column name, so the executors use it with queryForEq and as the key in
     * field-value lookups.
     */
    public static final String PARAM = "param";
    /**
     * requestparam
     */
    @DatabaseField
    String param;

    /**
     * Eager, so the child rows load together with this row; the executors read the collection's
     * size and iterate it right after a query without another fetch.
     */
    @ForeignCollectionField(eager = true)
    ForeignCollection<OrmCertTypeString> octypes;

    public void setOctypes(ForeignCollection<OrmCertTypeString> oCertTypeStrings) {
        this.octypes = oCertTypeStrings;
    }

    public ForeignCollection<OrmCertTypeString> getOctypes() {
        return octypes;
    }

    public void setParam(String Param) {
        this.param= Param;
    }

    public String getParam() {
        return param;
    }

    /**
     * ormLite生成的唯一id
     */
    @DatabaseField(generatedId = true)
    int id;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


}
