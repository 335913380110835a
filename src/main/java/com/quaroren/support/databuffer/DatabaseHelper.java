/*
 * ORMLite open helper for the buffer database: Android calls onCreate when the database file is
 * new and onUpgrade when DATABASE_VERSION is higher than the stored version. Both methods walk the
 * list from tables(). That list is the attached BufService's classes when it has them, and
 * DEFAULT_TABLES otherwise, so bufService must be set before the first open for its list to count.
 * Each table is handled on its own, and a failed create or drop is logged while the loop goes on.
 */
package com.quaroren.support.databuffer;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.quaroren.support.entity.OrmBaiduDistrictEntity;
import com.quaroren.support.entity.OrmCertGuide;
import com.quaroren.support.entity.OrmCertTypeString;
import com.quaroren.support.entity.OrmCertTypeStringList;
import com.quaroren.support.entity.OrmCmsProgramUrl;
import com.quaroren.support.entity.OrmCoreDistrictEntity;
import com.quaroren.support.entity.OrmDistrict;
import com.quaroren.support.entity.OrmDistrictListEntity;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

/**
 * SQLite helper of the buffer database. It creates the tables of the entities the owning
 * BufService lists (or all buffer entities when it has none yet); being only a cache, an upgrade
 * drops and recreates them.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private static final String TAG = "DatabaseHelper";
	private static final String DATABASE_NAME = "xfxg_buf.db";
	/**
	 * Raising this makes the next open run onUpgrade, which drops and recreates every listed table
	 * and loses all cached rows.
	 */
	private static final int DATABASE_VERSION = 1;

	/**
	 * An entity class left out of this list gets no table whenever tables() falls back to it.
	 */
	private static final List<Class> DEFAULT_TABLES = Arrays.<Class> asList(OrmDistrict.class,
			OrmDistrictListEntity.class, OrmCoreDistrictEntity.class, OrmBaiduDistrictEntity.class,
			OrmCmsProgramUrl.class, OrmCertTypeString.class, OrmCertTypeStringList.class,
			OrmCertGuide.class);

	/**
	 * Set by BufService.onCreate right after OpenHelperManager creates this helper.
	 */
	public BufService bufService;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	private List<Class> tables() {
		// A null list from tableClasses() selects the defaults in the same way as a null
		// bufService.
		if (bufService != null && bufService.tableClasses() != null) {
			return bufService.tableClasses();
		}
		return DEFAULT_TABLES;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		for (Class<?> cls : tables()) {
			try {
				// IfNotExists lets onCreate run again from onUpgrade without failing on a table
				// whose drop failed.
				TableUtils.createTableIfNotExists(connectionSource, cls);
			} catch (SQLException e) {
				// The failure is only logged, so the database still opens, but without that table.
				Log.e(TAG, "create table failure: " + cls.getName(), e);
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion,
			int newVersion) {
		for (Class<?> cls : tables()) {
			try {
				// The true flag makes ORMLite ignore drop errors, so a table that never existed
				// does not stop the loop.
				TableUtils.dropTable(connectionSource, cls, true);
			} catch (SQLException e) {
				Log.e(TAG, "drop table failure: " + cls.getName(), e);
			}
		}
		// Rebuilds the tables empty and never reads oldVersion or newVersion, so every upgrade is
		// a full reset of the cache.
		onCreate(database, connectionSource);
	}
}
