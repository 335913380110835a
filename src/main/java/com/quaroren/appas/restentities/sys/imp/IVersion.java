/*
 * Records a version number for an entity name along with its modify date, each with a getter and a
 * setter.
 */
package com.quaroren.appas.restentities.sys.imp;

import java.util.Date;

/**
 * 版本号
 */
public interface IVersion {
	public abstract int getVersion();

	public abstract void setVersion(int version);

	public abstract String getEntityName();

	public abstract void setEntityName(String entityName);

	public abstract Date getModifyDate();

	public abstract void setModifyDate(Date modifyDate);
}
