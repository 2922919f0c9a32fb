/*
 * Reads and writes BaseInfo rows in the three entry tables, following the same scheme as
 * ClickOperator but with no timestamp column. The table for a batch comes from the first element's
 * type, values are bound as strings in TbScript's entry column order, and queries replace the
 * stored type with the one derived from the table name.
 */
package com.valrovo.db;

import com.valrovo.data.BaseInfo;
import com.valrovo.utils.LogC;

import java.util.ArrayList;

public class InfoOperator extends Operator {

	/**
	 * Binds content, type and disable for each entry, with the id left to autoincrement. A null or
	 * empty list is ignored.
	 */
	public void batchInsert(ArrayList<BaseInfo> listInsert) {
		if (listInsert == null || listInsert.isEmpty())
			return;
		long timeStart = System.currentTimeMillis();
		ArrayList<String[]> argsList = new ArrayList<String[]>();
		for (BaseInfo tempVo : listInsert) {
			// 0 selects the insert layout without the id; any other value appends the id for
			// updates.
			String[] values = getFieldsValues(0, tempVo);
			argsList.add(values);
		}
		BaseInfo first = listInsert.get(0);
		String tbName = getTbName(first);
		String sql = TbScript.getInsertSql(tbName);
		execSQL4Batch(sql, argsList);
		long timeEnd = System.currentTimeMillis();
		LogC.i("batch time is :" + (timeEnd - timeStart), false);
	}

	/**
	 * Matches rows by id, which must be the last value of each array to fill the WHERE
	 * placeholder.
	 */
	public void batchUpdate(ArrayList<BaseInfo> list) {
		if (list == null || list.isEmpty())
			return;
		long timeStart = System.currentTimeMillis();
		ArrayList<String[]> argsList = new ArrayList<String[]>();

		for (BaseInfo tempVo : list) {
			String[] values = getFieldsValues(1, tempVo);
			argsList.add(values);
		}
		BaseInfo first = list.get(0);
		String sql = TbScript.getUpdateSql(getTbName(first), "id");
		execSQL4Batch(sql, argsList);
		long timeEnd = System.currentTimeMillis();
		LogC.i("batch time is :" + (timeEnd - timeStart), false);
	}

	/**
	 * Removes every row whose content equals an entry's text, whatever its id.
	 */
	public void batchDelete(ArrayList<BaseInfo> list) {

		if (list == null || list.isEmpty())
			return;
		long timeStart = System.currentTimeMillis();
		String[] objs = null;
		ArrayList<String[]> argsList = new ArrayList<String[]>();
		for (int i = 0; i < list.size(); i++) {
			objs = new String[] { list.get(i).content };
			argsList.add(objs);
		}
		BaseInfo first = list.get(0);
		String tbName = getTbName(first);
		execSQL4Batch(TbScript.getDeleteByContentSql(tbName), argsList);
		long timeEnd = System.currentTimeMillis();

		LogC.i("batch update time is :" + (timeEnd - timeStart), false);
	}

	/**
	 * The category is set from the table name. An unknown name gives "" and logs a warning, and a
	 * failed query returns an empty list.
	 */
	public ArrayList<BaseInfo> queryAll2ArrayList(String tbName) {
		String sql = TbScript.getQueryAllSql(tbName);
		ArrayList<String[]> arr = query2StringArray(sql, null);
		ArrayList<BaseInfo> infos = new ArrayList<BaseInfo>();
		String type = getInfoTypeByTbName(tbName);
		for (String[] temp : arr) {
			BaseInfo tempVo = new BaseInfo();
			setFieldsValue(tempVo, temp);
			tempVo.type = type;
			infos.add(tempVo);
		}
		return infos;
	}
	
	/**
	 * Returns null when nothing matches. With several matches, the last row read fills the single
	 * returned object.
	 */
	public BaseInfo queryEntityByContent(String tbName, String content) {
		BaseInfo tempVo = null;
		String sql = TbScript.getQueryByContentSql(tbName);
		ArrayList<String[]> arr = query2StringArray(sql, new String[] { content });
		if (arr == null || arr.size() == 0)
			return tempVo;
		tempVo = new BaseInfo();
		for (String[] temp : arr) {
			setFieldsValue(tempVo, temp);
		}
		return tempVo;
	}

	/**
	 * Expects SELECT * to return columns in creation order: id, content, type, disable.
	 */
	private void setFieldsValue(BaseInfo vo, String[] values) {
		vo.id = values[0];
		vo.content = values[1];
		vo.type = values[2];
		vo.disable = values[3];
	}

	private String[] getFieldsValues(int type, BaseInfo vo) {
		String[] values = null;
		if (type == 0) {
			values = new String[] { vo.content, vo.type, vo.disable };
		} else {
			values = new String[] { vo.content, vo.type, vo.disable, vo.id };
		}
		return values;
	}
	
	/**
	 * Maps a category code to its plain entry table, not to the click table that ClickOperator
	 * uses for the same code.
	 */
	private String getTbName(BaseInfo info) {
		String name = "";
		if(BaseInfo.INFO_TYPE_MANNERS.equals(info.type))
			name = TbScript.TB_NAME_MANNERS;
		else if(BaseInfo.INFO_TYPE_LIFESTYLE.equals(info.type))
			name = TbScript.TB_NAME_LIFESTYLE;
		else if(BaseInfo.INFO_TYPE_STUDY.equals(info.type))
			name = TbScript.TB_NAME_STUDY;
		else {
			LogC.i("this entity not exist now.", false);
		}
		return name;
	}
	
	private String getInfoTypeByTbName(String tbName) {
		String type = "";
		if(TbScript.TB_NAME_MANNERS.equals(tbName))
			type = BaseInfo.INFO_TYPE_MANNERS;
		else if(TbScript.TB_NAME_LIFESTYLE.equals(tbName))
			type = BaseInfo.INFO_TYPE_LIFESTYLE;
		else if(TbScript.TB_NAME_STUDY.equals(tbName))
			type = BaseInfo.INFO_TYPE_STUDY;
		else {
			LogC.w("the table is not exist.", false);
		}
		return type;
	}
	
	
}
