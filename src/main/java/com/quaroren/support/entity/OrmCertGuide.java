/*
 * Maps a cert guide to one ORMLite table row: mid is the generated key, while id, content,
 * certypeid and districtcode are plain columns, so several rows may share one id.
 */
package com.quaroren.support.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quaroren.appas.restentities.sys.imp.ICertGuide;
import com.quaroren.asclient.entities.CertGuide;

@DatabaseTable(tableName = "xfxg_table_certguide")
public class OrmCertGuide implements ICertGuide
{
    /**
     * Equals the field name certypeid, which ORMLite uses as the column name by default, so it can
     * serve as a query key; PARAM_DISTRICTCODE below works the same way.
     */
    public static final String PARAM_CERTTYPEID="certypeid";
    public static final String PARAM_DISTRICTCODE="districtcode";

    public OrmCertGuide()
    {
    }
    /**
     * Copies only id and content, so certypeid stays 0 and districtcode stays null until they are
     * set.
     */
    public OrmCertGuide(CertGuide cp)
    {
        id = cp.getId();
        content = cp.getContent();
    }

    public OrmCertGuide( int id, String content,int certTypeId,String districtcode)
    {
        this.id = id;
        this.content = content;
        this.certypeid=certTypeId;
        this.districtcode=districtcode;
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public int getCertypeId()
    {
        return certypeid;
    }

    public void setCertypeId(int certypeid)
    {
        this.certypeid = certypeid;
    }

    public String getDistrictCode()
    {
        return districtcode;
    }

    public void setDistrictCode(String districtcode)
    {
        this.districtcode = districtcode;
    }


    /**
     * ORMLite fills in this row key on create; it has no getter and is distinct from id.
     */
    @DatabaseField(generatedId = true)
    private int mid;


    @DatabaseField
    private int id;

    @DatabaseField
    private String content;

    @DatabaseField
    private int certypeid;

    @DatabaseField
    private String districtcode;
}
