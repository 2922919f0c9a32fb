/*
 * Opens the app's SQLite database file at schema version 1 and builds six tables from the SQL that
 * TbScript returns for each table name. Three tables hold the manners, lifestyle and study
 * actions, and three hold their clicks. An upgrade drops all six tables and creates them again, so
 * every stored row is discarded when the version number rises.
 */
package com.valrovo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ValrovoDBHelper extends SQLiteOpenHelper {

	private static final String DATABASENAME = "valrovo.db";
	/**
	 * Raising this number makes onUpgrade run on devices that hold an older file, which empties
	 * all six tables.
	 */
	private static final int CUR_VERSION = 1;

	public ValrovoDBHelper(Context context) {
		super(context, DATABASENAME, null, CUR_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		deleteTables(db);
		createTables(db);
	}

	private void createTables(final SQLiteDatabase db) {
		db.execSQL(TbScript.getCreateTbSql(TbScript.TB_NAME_MANNERS));

		db.execSQL(TbScript.getCreateTbSql(TbScript.TB_NAME_LIFESTYLE));

		db.execSQL(TbScript.getCreateTbSql(TbScript.TB_NAME_STUDY));

		db.execSQL(TbScript.getCreateTbSql(TbScript.TB_NAME_MANNERS_CLICK));

		db.execSQL(TbScript.getCreateTbSql(TbScript.TB_NAME_LIFESTYLE_CLICK));

		db.execSQL(TbScript.getCreateTbSql(TbScript.TB_NAME_STUDY_CLICK));
	}

	private void deleteTables(final SQLiteDatabase db) {
		db.execSQL(TbScript.getDeleteTbSql(TbScript.TB_NAME_MANNERS));

		db.execSQL(TbScript.getDeleteTbSql(TbScript.TB_NAME_LIFESTYLE));

		db.execSQL(TbScript.getDeleteTbSql(TbScript.TB_NAME_STUDY));

		db.execSQL(TbScript.getDeleteTbSql(TbScript.TB_NAME_MANNERS_CLICK));

		db.execSQL(TbScript.getDeleteTbSql(TbScript.TB_NAME_LIFESTYLE_CLICK));

		db.execSQL(TbScript.getDeleteTbSql(TbScript.TB_NAME_STUDY_CLICK));
	}
}
