/*
 * Builds the SQL text for six tables: three entry tables and their three click counterparts.
 * getFields picks the columns. The three entry names get id, content, type and disable, and every
 * other name, including the click tables, gets the layout with timestamp. Table names are joined
 * into the text directly, while values are left as ? placeholders for the operators to bind in the
 * order getFields gives.
 */
package com.valrovo.db;

import com.valrovo.data.BaseInfo;

public class TbScript {
	
	public static final int SQL_TYPE_INSERT = 1;
	public static final int SQL_TYPE_UPDATE = 2;
	
	public static final String TB_NAME_MANNERS = "manners";
	public static final String TB_NAME_MANNERS_CLICK = "mannersclick";
	public static final String TB_NAME_LIFESTYLE = "lifestyle";
	public static final String TB_NAME_LIFESTYLE_CLICK = "lifestyleclick";
	public static final String TB_NAME_STUDY = "study";
	public static final String TB_NAME_STUDY_CLICK = "studyclick";
	
	/**
	 * For example, "study" gives CREATE TABLE IF NOT EXISTS study ( id INTEGER NOT NULL PRIMARY
	 * KEY AUTOINCREMENT, content TEXT NOT NULL, type TEXT NOT NULL, disable TEXT NOT NULL ), with
	 * extra spaces in the actual string. Every column after id is non-null text.
	 */
	public static final String getCreateTbSql(String tbName) {
		String[] fields = getFields(tbName, 0);
		if (fields == null || fields.length <= 0) {
			return "";
		}
		StringBuilder keys = new StringBuilder();
		for (int i = 0; i < fields.length; i++) {
			if (i == 0) {// first is always id
				keys.append(" ( ");
				keys.append(fields[i]);
				keys.append(" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT ");
			} else {
				keys.append(fields[i]);
				keys.append(" TEXT NOT NULL ");
			}
			if (i != fields.length - 1) {
				keys.append(", ");
			} else {
				keys.append(" ) ");
			}
		}

		StringBuilder sb = new StringBuilder(512);
		sb.append("CREATE TABLE IF NOT EXISTS ");
		sb.append(tbName);
		sb.append(keys.toString());
		return sb.toString();
	}

	/**
	 * Has no IF EXISTS clause, so in SQLite dropping a table that does not exist fails.
	 */
	public static final String getDeleteTbSql(String tbName) {
		StringBuilder sb = new StringBuilder(64);
		sb.append("DROP TABLE ");
		sb.append(tbName);
		return sb.toString();
	}

	public static final String getQueryAllSql(String tbName) {
		StringBuilder sb = new StringBuilder(64);
		sb.append("SELECT * FROM ");
		sb.append(tbName);
		return sb.toString();
	}

	/**
	 * A single placeholder, bound to the content text by the operators.
	 */
	public static final String getQueryByContentSql(String tbName) {
		StringBuilder sb = new StringBuilder(64);
		sb.append("SELECT * FROM ");
		sb.append(tbName);
		sb.append(" WHERE content = ? ");
		return sb.toString();
	}
	
	public static final String getDeleteByContentSql(String tbName) {
		StringBuilder sb = new StringBuilder(64);
		sb.append("DELETE FROM ");
		sb.append(tbName);
		sb.append(" WHERE content = ? ");
		return sb.toString();
	}

	/**
	 * Uses the layout without id, so "mannersclick" gives INSERT INTO mannersclick( content, type,
	 * timestamp, disable ) VALUES ( ?, ?, ?, ? ), which has four placeholders for ClickOperator's
	 * four insert values.
	 */
	public static final String getInsertSql(String tbName) {
		String[] fields = getFields(tbName, 1);
		if (fields == null || fields.length <= 0) {
			return "";
		}
		StringBuilder keys = new StringBuilder();
		StringBuilder values = new StringBuilder();
		StringBuilder sb = new StringBuilder(2048);
		sb.append("INSERT INTO ");
		sb.append(tbName);
		sb.append("( ");
		for (int i = 0; i < fields.length; i++) {
			keys.append(fields[i]);
			values.append(" ? ");
			if (i != fields.length - 1) {
				keys.append(", ");
				values.append(", ");
			}
		}
		sb.append(keys.toString());
		sb.append(" ) VALUES ( ");
		sb.append(values.toString());
		sb.append(" )");
		return sb.toString();
	}

	/**
	 * For example, ("study", "id") gives UPDATE study SET content = ?, type = ?, disable = ? WHERE
	 * id = ?. The key placeholder comes last, so callers append the key value after the column
	 * values.
	 */
	public static final String getUpdateSql(String tbName, String columnName) {
		String[] fields = getFields(tbName, 1);
		if (fields == null || fields.length <= 0) {
			return "";
		}

		StringBuilder sb = new StringBuilder(2048);
		sb.append("UPDATE ");
		sb.append(tbName);
		sb.append(" SET ");
		for (int i = 0; i < fields.length; i++) {
			sb.append(" ");
			sb.append(fields[i]);
			sb.append(" = ?");
			if (i != fields.length - 1) {
				sb.append(" , ");

			}
		}
		sb.append(" WHERE ");
		sb.append(columnName);
		sb.append(" = ? ");
		return sb.toString();
	}

	/**
	 * Type 0 includes the id, for table creation. Any other value leaves the id out, for insert
	 * and update.
	 */
	private static final String[] getFields(String tbName, int type) {
		String[] fields = null;
		
		boolean isActionTb = TB_NAME_MANNERS.equals(tbName) || TB_NAME_LIFESTYLE.equals(tbName) || TB_NAME_STUDY.equals(tbName);
		if(isActionTb) {
			if(type == 0) {
				fields = new String[] { "id", "content",  "type", "disable"};
			} else {
				fields = new String[] { "content",  "type", "disable"};
			}
		} else {
			if (type == 0) {
				fields = new String[] { "id", "content", "type","timestamp" , "disable" };
			} else {
				fields = new String[] { "content", "type","timestamp" , "disable" };
			}
		}
		
		return fields;
	}
	
	/**
	 * Any type other than "1" or "2", including null, falls through to the study table.
	 */
	public static String getActionTbNameByType(String type) {
		String tbName;
		if(BaseInfo.INFO_TYPE_MANNERS.equals(type))
			tbName = TB_NAME_MANNERS;
		else if(BaseInfo.INFO_TYPE_LIFESTYLE.equals(type))
			tbName = TB_NAME_LIFESTYLE;
		else
			tbName = TB_NAME_STUDY;
		return tbName;
	}
	
	/**
	 * Uses the same fallback as getActionTbNameByType, so an unknown type maps to the study click
	 * table.
	 */
	public static String getClickTbNameByType(String type) {
		String tbName;
		if(BaseInfo.INFO_TYPE_MANNERS.equals(type))
			tbName = TB_NAME_MANNERS_CLICK;
		else if(BaseInfo.INFO_TYPE_LIFESTYLE.equals(type))
			tbName = TB_NAME_LIFESTYLE_CLICK;
		else
			tbName = TB_NAME_STUDY_CLICK;
		return tbName;
	}
}
