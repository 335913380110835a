package com.prileria.android.data;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * A local cache of server data, one table per entity class.
 */
public interface IBufService {

	/**
	 * The first cached row of cls, or null.
	 */
	<T> T bufdata(Class<T> cls);

	/**
	 * The cached row of cls whose field equals id, or null.
	 */
	<T> T bufdataesById(Class<T> cls, String field, Object id);

	/**
	 * All cached rows of cls, or null when there are none.
	 */
	<T> List<T> bufdataes(Class<T> cls);

	/**
	 * The entity classes this cache holds.
	 */
	List<Class> tableClasses();

	<T> void bufdata(Class<T> tcls, T data);

	<T> void bufdataes(Class<T> tcls, Collection<T> dataes, boolean cleanExists);

	<T> boolean isExpireBuf(Class<T> cls);

	<T> void expireBuf(Class<T> cls, boolean state);

	/**
	 * The DAO of cls (an ORMLite Dao).
	 */
	<D, T, ID> D getdao(Class<T> cls);

	/**
	 * The cached rows of cls whose fields equal the given values.
	 */
	<T> List<T> bufdatesForFieldValuesArgs(Class<T> cls, Map<String, Object> param);
}
