/*
 * Opens a SQLite database through OrmLite, creates the TripLog and Address tables when the
 * database is first created, and hands out DAOs for both. Each DAO getter builds its DAO on the
 * first call and caches it in a field. close releases the helper and clears all three cached
 * fields, so a getter called afterwards builds a new DAO instead of returning a stale one.
 */
package com.galbeno.blackcar.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.galbeno.blackcar.ui.Address;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "helloAndroid.db";
	/**
	 * Passed to the superclass as the schema version, which SQLite compares against the stored
	 * database to decide whether onUpgrade runs.
	 */
	private static final int DATABASE_VERSION = 1;

	// DAO
	private Dao<TripLog, Integer> simpleDao = null;
	private RuntimeExceptionDao<TripLog, Integer> simpleRuntimeDao = null;
	private RuntimeExceptionDao<Address, Integer> simpleRuntimeAddressDao = null;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			Log.i(DatabaseHelper.class.getName(), "onCreate");
			TableUtils.createTable(connectionSource, TripLog.class);
			TableUtils.createTable(connectionSource, Address.class);
		} catch (SQLException e) {
			Log.e(DatabaseHelper.class.getName(), "Can't create database", e);
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
	}

	/**
	 * Overloads the inherited getDao(Class) and caches a checked TripLog DAO whose callers must
	 * handle SQLException, unlike the wrapped DAO from getTripLogDao.
	 */
	public Dao<TripLog, Integer> getDao() throws SQLException {
		if (simpleDao == null) {
			simpleDao = getDao(TripLog.class);
		}
		return simpleDao;
	}

	/**
	 * Returns the RuntimeExceptionDao (Database Access Object) version of a Dao
	 * for our TripLog class. It will create it or just give the cached
	 * value.
	 */
	public RuntimeExceptionDao<TripLog, Integer> getTripLogDao() {
		if (simpleRuntimeDao == null) {
			simpleRuntimeDao = getRuntimeExceptionDao(TripLog.class);
		}
		return simpleRuntimeDao;
	}

	public RuntimeExceptionDao<Address, Integer> getAddressDao() {
		if (simpleRuntimeAddressDao == null) {
			simpleRuntimeAddressDao = getRuntimeExceptionDao(Address.class);
		}
		return simpleRuntimeAddressDao;
	}

	@Override
	public void close() {
		super.close();
		// The fields are cleared after super.close so the next getter call builds a fresh DAO.
		simpleDao = null;
		simpleRuntimeDao = null;
		simpleRuntimeAddressDao = null;
	}

}
