/*
 * Medal kind; type takes one of the two constants.
 */
package com.valrovo.data;

public class Medal {
	public static final String MEDAL_TYPE_FLOWER = "1";
	public static final String MEDAL_TYPE_GOLD = "2";
	public String type;//1代表小红花，2代表金奖杯
	
}
