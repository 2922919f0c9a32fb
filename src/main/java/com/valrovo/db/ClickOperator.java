/*
 * Reads and writes ClickInfo rows in the three click tables through the database that Operator
 * shares. Each batch takes its table from the type of its first element, so all elements of a
 * batch must have the same type. SQL text comes from TbScript, and values are bound as strings in
 * the column order that TbScript.getFields gives for the click layout. Queries set type from the
 * table name, not from the stored column.
 */
package com.valrovo.db;

import com.valrovo.data.BaseInfo;
import com.valrovo.data.ClickInfo;
import com.valrovo.utils.LogC;

import java.util.ArrayList;

public class ClickOperator  extends Operator{
	
	/**
	 * Selects the bind layout in getFieldsValues: INSERT leaves out the id, and UPDATE appends it
	 * last.
	 */
	private static final int INSERT = 0;
	private static final int UPDATE = 1;

	/**
	 * Binds content, type, timestamp and disable for each record. The id is left out so the
	 * autoincrement column assigns it. A null or empty list returns without touching the database.
	 */
	public void batchInsert(ArrayList<ClickInfo> listInsert) {
		if (listInsert == null || listInsert.isEmpty())
			return;
		long timeStart = System.currentTimeMillis();
		ArrayList<String[]> argsList = new ArrayList<String[]>();
		for (ClickInfo tempVo : listInsert) {
			String[] values = getFieldsValues(INSERT, tempVo);
			argsList.add(values);
		}
		ClickInfo first = listInsert.get(0);
		String tbName = getTbName(first);
		String sql = TbScript.getInsertSql(tbName);
		execSQL4Batch(sql, argsList);
		long timeEnd = System.currentTimeMillis();
		LogC.i("batch time is :" + (timeEnd - timeStart), false);
	}

	/**
	 * The built statement is UPDATE table SET content, type, timestamp, disable WHERE id = ?, so
	 * each record must carry its id. A record whose id matches no row changes nothing.
	 */
	public void batchUpdate(ArrayList<ClickInfo> list) {
		if (list == null || list.isEmpty())
			return;
		long timeStart = System.currentTimeMillis();
		ArrayList<String[]> argsList = new ArrayList<String[]>();

		for (ClickInfo tempVo : list) {
			String[] values = getFieldsValues(UPDATE, tempVo);
			argsList.add(values);
		}
		ClickInfo first = list.get(0);
		String sql = TbScript.getUpdateSql(getTbName(first), "id");
		execSQL4Batch(sql, argsList);
		long timeEnd = System.currentTimeMillis();
		LogC.i("batch time is :" + (timeEnd - timeStart), false);
	}

	/**
	 * Deletes by content, not id, so every row with that text goes, whatever its date.
	 */
	public void batchDelete(ArrayList<ClickInfo> list) {

		if (list == null || list.isEmpty())
			return;
		long timeStart = System.currentTimeMillis();
		String[] objs = null;
		ArrayList<String[]> argsList = new ArrayList<String[]>();
		for (int i = 0; i < list.size(); i++) {
			objs = new String[] { list.get(i).content };
			argsList.add(objs);
		}
		ClickInfo first = list.get(0);
		String tbName = getTbName(first);
		execSQL4Batch(TbScript.getDeleteByContentSql(tbName), argsList);
		long timeEnd = System.currentTimeMillis();

		LogC.i("batch update time is :" + (timeEnd - timeStart), false);
	}

	/**
	 * Each row's stored type is overwritten with the type derived from the table name. An unknown
	 * name gives "" and logs a warning. A failed query is logged by Operator and yields an empty
	 * list.
	 */
	public ArrayList<ClickInfo> queryAll2ArrayList(String tbName) {
		String sql = TbScript.getQueryAllSql(tbName);
		ArrayList<String[]> arr = query2StringArray(sql, null);
		ArrayList<ClickInfo> infos = new ArrayList<ClickInfo>();
		String type = getInfoTypeByTbName(tbName);
		for (String[] temp : arr) {
			ClickInfo tempVo = new ClickInfo();
			setFieldsValue(tempVo, temp);
			tempVo.type = type;
			infos.add(tempVo);
		}
		return infos;
	}
	
	/**
	 * Returns null when nothing matches. When several rows match, each one overwrites the same
	 * object, so the last row's values win.
	 */
	public ClickInfo queryEntityByContent(String tbName, String content) {
		ClickInfo tempVo = null;
		String sql = TbScript.getQueryByContentSql(tbName);
		ArrayList<String[]> arr = query2StringArray(sql, new String[] { content });
		if (arr == null || arr.size() == 0)
			return tempVo;
		tempVo = new ClickInfo();
		for (String[] temp : arr) {
			setFieldsValue(tempVo, temp);
		}
		return tempVo;
	}

	/**
	 * Relies on SELECT * returning columns in creation order: id, content, type, timestamp,
	 * disable.
	 */
	private void setFieldsValue(ClickInfo vo, String[] values) {
		vo.id = values[0];
		vo.content = values[1];
		vo.type = values[2];
		vo.timestamp = values[3];
		vo.disable = values[4];
	}

	/**
	 * The array order must match the column order in TbScript's insert and update SQL. For an
	 * update, the id fills the final WHERE placeholder.
	 */
	private String[] getFieldsValues(int type, ClickInfo vo) {
		String[] values = null;
		if (type == INSERT) {
			values = new String[] { vo.content, vo.type, vo.timestamp, vo.disable };
		} else {
			values = new String[] { vo.content, vo.type, vo.timestamp, vo.disable, vo.id };
		}
		return values;
	}
	
	private String getTbName(ClickInfo info) {
		// An unknown type yields an empty name, and the SQL built from it fails when it runs.
		String name = "";
		if(BaseInfo.INFO_TYPE_MANNERS.equals(info.type))
			name = TbScript.TB_NAME_MANNERS_CLICK;
		else if(BaseInfo.INFO_TYPE_LIFESTYLE.equals(info.type))
			name = TbScript.TB_NAME_LIFESTYLE_CLICK;
		else if(BaseInfo.INFO_TYPE_STUDY.equals(info.type))
			name = TbScript.TB_NAME_STUDY_CLICK;
		else {
			LogC.i("this entity not exist now.", false);
		}
		return name;
	}
	
	/**
	 * The inverse of getTbName: each click table name maps back to its category code.
	 */
	private String getInfoTypeByTbName(String tbName) {
		String type = "";
		if(TbScript.TB_NAME_MANNERS_CLICK.equals(tbName))
			type = BaseInfo.INFO_TYPE_MANNERS;
		else if(TbScript.TB_NAME_LIFESTYLE_CLICK.equals(tbName))
			type = BaseInfo.INFO_TYPE_LIFESTYLE;
		else if(TbScript.TB_NAME_STUDY_CLICK.equals(tbName))
			type = BaseInfo.INFO_TYPE_STUDY;
		else {
			LogC.w("the table is not exist.", false);
		}
		return type;
	}
	
	
}
