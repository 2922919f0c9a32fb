/*
 * One task entry row: its id, text, category and flower state, along with the constants the
 * adapter and operators compare against.
 */
package com.valrovo.data;

public class BaseInfo {
	public static final String INFO_TYPE_MANNERS = "1";
	public static final String INFO_TYPE_LIFESTYLE = "2";
	public static final String INFO_TYPE_STUDY = "3";
	
	public String id;
	public String content;
	public String type;//1代表习惯养成，2 代表生活，3代表学习
	public String disable;
	public ClickInfo click;
	/**
	 * "0" draws the lit flower and "1" the dark one.
	 */
	public static final String INFO_DISABLE_CHECKED = "0";
	public static final String INFO_DISABLE_UNCHECKED = "1";
	
}
