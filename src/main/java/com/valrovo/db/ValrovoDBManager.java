/*
 * Keeps one process-wide helper and one lazily opened writable database behind static methods,
 * with a shared lock around opening, setup and teardown. initDataBase must run before getDB,
 * because getDB reads the helper that initDataBase sets. closeDataBase closes the database and
 * clears the helper, so a later getDB needs initDataBase to run again.
 */
package com.valrovo.db;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.valrovo.utils.LogC;

import java.util.concurrent.locks.ReentrantLock;

public final class ValrovoDBManager {

	@SuppressWarnings("unused")
	private ValrovoDBManager() {
	}

	private static Context mContext;
	private static volatile ValrovoDBHelper dbHelper;
	private static volatile SQLiteDatabase db;
	private static ReentrantLock lock = new ReentrantLock();

	public static SQLiteDatabase getDB() {
		if (db == null) {
			lock.lock();
			try {
				// A SQLiteException here is logged and rethrown, and db stays null, so the next
				// call tries to open the database again.
				db = dbHelper.getWritableDatabase();
			} catch (SQLiteException sqle) {
				sqle.printStackTrace();
				LogC.i("getDB SQLiteException:" + sqle, false);
				throw sqle;
			} finally {
				lock.unlock();
			}
		}
		return db;
	}

	public static void initDataBase(final Application mAppContext) {
		lock.lock();
		try {
			mContext = mAppContext;
			dbHelper = new ValrovoDBHelper(mContext);
		} finally {
			lock.unlock();
		}
	}

	public static void closeDataBase(final Application mAppContext) {
		lock.lock();
		try {
			if (db != null) {
				db.close();
				db = null;
			}

			dbHelper = null;
			mContext = null;
		} finally {
			lock.unlock();
		}
	}
}
