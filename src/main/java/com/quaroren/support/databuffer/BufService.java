/*
 * Wraps an ORMLite database helper as a process-wide store of cached table rows. onCreate must run
 * first: it gets the helper from OpenHelperManager and registers the table classes, and get()
 * throws IllegalStateException until then. Reads return the first row, a matching row or all rows,
 * and give null on empty results or logged errors. Successful writes set the class's expired flag
 * to false, while every registered class starts flagged expired.
 */
package com.quaroren.support.databuffer;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.table.TableUtils;
import com.prileria.android.data.IBufService;

import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BufService implements IBufService {

	private static final String TAG = "BufService";
	DatabaseHelper databaseHelper;

	private List<Class> tableClasses;

	/**
	 * Holds an expired flag per table class. Classes outside the list passed to onCreate are never
	 * added.
	 */
	private Map<Class<?>, Boolean> expiredStates = new HashMap<Class<?>, Boolean>();
	

	public static BufService get() {
		if (BufServiceSingleTon.INSTANCE.bufService.databaseHelper == null) {
			throw new IllegalStateException(
					"not init BufService with onCreate method.");
		}
		return BufServiceSingleTon.INSTANCE.bufService;
	}

	public DatabaseHelper getDataBaseHelper() {
		return this.databaseHelper;
	}

	BufService() {
	}

	/**
	 * Only the first call has effect. Later calls, even with other classes, are ignored once the
	 * helper is set.
	 */
	public static synchronized void onCreate(Context context,
			List<Class> tableClasses) {
		if (BufServiceSingleTon.INSTANCE.bufService.databaseHelper == null) {
			BufServiceSingleTon.INSTANCE.bufService.databaseHelper = OpenHelperManager
					.getHelper(context, DatabaseHelper.class);
			BufServiceSingleTon.INSTANCE.bufService.databaseHelper.bufService = BufServiceSingleTon.INSTANCE.bufService;
			BufServiceSingleTon.INSTANCE.bufService.tableClasses = tableClasses;
			for (Class<?> cls : tableClasses) {
				BufServiceSingleTon.INSTANCE.bufService.expiredStates.put(cls,
						true);
			}
		}
		
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T bufdata(Class<T> cls) {
		CloseableIterator<T> ite = null;
		try {
			// The iterator is closed in finally, whether a row was found, the table was empty or
			// an exception was logged.
			ite = (CloseableIterator<T>) databaseHelper.getDao(cls).iterator();
			if (ite.hasNext()) {
				T data = ite.next();
				return data;
			}
		} catch (SQLException e) {
			Log.e(TAG, "buf data failure ", e);
		} catch(RuntimeException e){
			Log.e(TAG, "buf data failure ", e);
		} finally {
			if (null != ite) {
				ite.closeQuietly();
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T bufdataesById(Class<T> cls, String field, Object id) {
		try {
			// Returns the first row whose column field equals id, or null when none match.
			List<T> dataes = (List<T>) databaseHelper.getDao(cls).queryBuilder().where().eq(field, id).query();
			if (dataes.size() > 0) {
				return dataes.get(0);
			}
		} catch (Exception e) {
			Log.e(TAG, "buf data failure ", e);
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> List<T> bufdataes(Class<T> cls) {
		try {
			List<T> tdata = (List<T>) databaseHelper.getDao(cls).queryForAll();
			// An empty table gives null rather than an empty list.
			if (!tdata.isEmpty()) {

				return tdata;
			}
		} catch (SQLException e) {
			Log.e(TAG, "buf data failure ", e);
		}
		return null;
	}

	@Override
	public List<Class> tableClasses() {
		return tableClasses;
	}

	@Override
	public <T> void bufdata(Class<T> tcls, T data) {
		try {
			databaseHelper.getDao(tcls).createOrUpdate(data);
			expireBuf(tcls, false);
		} catch (SQLException e) {
			Log.e(TAG, "save data failure.", e);
		}
	}

	@Override
	public <T> void bufdataes(Class<T> tcls, Collection<T> dataes,
			boolean cleanExists) {
		try {
			Dao<T, ?> dao = (Dao<T, ?>) databaseHelper.getDao(tcls);
			// With cleanExists set, the table is emptied first, so the collection replaces its
			// rows. The flag is cleared only if both steps succeed.
			if (cleanExists) {
				TableUtils.clearTable(
						databaseHelper.getConnectionSource(), tcls);
			}
			dao.create(dataes);
			expireBuf(tcls, false);
		} catch (SQLException e) {
			Log.e(TAG, "save dataes failure.", e);
		}
	}

	@Override
	public <T> boolean isExpireBuf(Class<T> cls) {
		// Unregistered classes report false.
		return expiredStates.containsKey(cls) ? expiredStates.get(cls) : false;
	}

	@Override
	public <T> void expireBuf(Class<T> cls, boolean state) {
		if (expiredStates.containsKey(cls)) {
			expiredStates.put(cls, state);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public <D, T, ID> D getdao(Class<T> cls) {
		Dao<T, ID> dao = null;
		try {
			// Unlike getDao, this goes through DaoManager and returns null when creation fails.
			dao =  DaoManager.createDao(databaseHelper.getConnectionSource(), cls);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return (D) dao;
	}

	/**
	 * 通过类获取数据库Dao对象;
	 * 
	 * @param <T>
	 * @param cls
	 * @return
	 */
	public <T, ID> Dao<T, ID> getDao(Class<T> cls) {
		try {
			return databaseHelper.getDao(cls);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Reached only when the helper threw, so callers never get a null DAO from this method.
		throw new IllegalStateException("Dao is null");
	}

	// 清空表内容
	public void clearTables(Class... classes) {
		try {
			// An SQLException ends the loop without being reported, leaving the later classes as
			// they were.
			for (Class item : classes) {
				TableUtils.clearTable(databaseHelper.getConnectionSource(),
						item);
			}
		} catch (SQLException e) {
		}
	}

	@SuppressWarnings({"unchecked", "finally"})
	@Override
	public <T> List<T> bufdatesForFieldValuesArgs(Class<T> cls,
			Map<String, Object> param) {

		Dao<T, ?> dao = getdao(cls);
		List<T> datas = null;
		try {
			datas = dao.queryForFieldValues(param);
		} catch (SQLException e) {
			datas = null;
		} finally {
			try {
				dao.getConnectionSource().close();
			} catch (Exception e) {
				datas = null;
				// a failed close yields null, even if the query itself threw
				return datas;
			}
		}
		return datas;
	}

}
