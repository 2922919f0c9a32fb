package com.valrovo.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.valrovo.utils.LogC;

import java.util.ArrayList;

/**
 * Every instance shares the database returned by ValrovoDBManager.getDB.
 */
public class Operator {
	protected SQLiteDatabase sqldb;

	public Operator() {
		this.sqldb = ValrovoDBManager.getDB();
	}

	protected void execSQL(String sql, String[] args) {
		if (args != null) {
			sqldb.execSQL(sql, args);
		} else {
			sqldb.execSQL(sql);
		}
	}

	/**
	 * Runs one compiled statement once per argument array, all inside a single transaction, so a
	 * batch is committed entirely or not at all. A failed batch is logged, rolled back and its
	 * exception thrown on to the caller.
	 */
	protected void execSQL4Batch(String sql, ArrayList<String[]> argList) {
		if (null == sql || null == argList) {
			return;
		}
		SQLiteStatement stmt = null;
		try {
			sqldb.beginTransaction();
			stmt = sqldb.compileStatement(sql);
			for (String[] bindArgs : argList) {
				// Bindings persist between executions, so they are cleared before binding each
				// row.
				stmt.clearBindings();
				stmt.bindAllArgsAsStrings(bindArgs);
				stmt.execute();
			}
			sqldb.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			LogC.i("database error ! " + e.toString(), false);
			throw e;
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			if (sqldb != null) {
				// Without setTransactionSuccessful, ending the transaction rolls it back.
				sqldb.endTransaction();
			}
		}
	}

	/**
	 * Returns each row as strings in column order; on null SQL, no rows or a query error it
	 * returns an empty list, never null.
	 */
	protected ArrayList<String[]> query2StringArray(String sql, String[] args) {
		ArrayList<String[]> resultList = new ArrayList<String[]>();
		if (null == sql) {
			return resultList;
		}
		Cursor cursor = null;
		try {
			cursor = sqldb.rawQuery(sql, args);
			if (cursor == null || !cursor.moveToFirst()) {
				return resultList;
			}
			int columnSize = cursor.getColumnCount();
			do {
				String[] temp = new String[columnSize];
				for (int i = 0; i < columnSize; i++) {
					// Every column is read as text, including the integer id.
					temp[i] = cursor.getString(i);

				}
				resultList.add(temp);
			} while (cursor.moveToNext());
		} catch (RuntimeException e) {
			e.printStackTrace();
			LogC.i("database error ! sql is :" + sql, false);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return resultList;
	}
}
